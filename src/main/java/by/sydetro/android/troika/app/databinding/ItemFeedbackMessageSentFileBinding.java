package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a RelativeLayout root only. No child views are kept, and the caller provides the root.
 */
public final class ItemFeedbackMessageSentFileBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public ItemFeedbackMessageSentFileBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
