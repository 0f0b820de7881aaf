/*
 * Inflates the general feedback message row and wraps its ConstraintLayout root without any child
 * lookups, so the binding gives access only to the root through rootView and getRoot.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import by.sydetro.android.troika.app.R;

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

  /**
   * Inflated without a parent, so the list that adds the row supplies its layout parameters.
   */
  @NonNull
  public static ItemFeedbackMessageGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.item_feedback_message_general, null, false);
    // No child ids are checked, so the only failure here is a root that is not a ConstraintLayout,
    // which throws ClassCastException.
    return new ItemFeedbackMessageGeneralBinding((ConstraintLayout) rootView);
  }
}
