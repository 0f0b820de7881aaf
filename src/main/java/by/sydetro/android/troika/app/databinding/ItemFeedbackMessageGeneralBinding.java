package by.sydetro.android.troika.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds only a ConstraintLayout root. There is no inflate or bind method, so the caller supplies
 * the root.
 */
public final class ItemFeedbackMessageGeneralBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ItemFeedbackMessageGeneralBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
