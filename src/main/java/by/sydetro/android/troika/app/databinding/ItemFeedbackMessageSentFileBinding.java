/*
 * Inflates the sent file message row and wraps its RelativeLayout root without looking up any
 * children, so the row's contents are reached only through rootView or getRoot.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import by.sydetro.android.troika.app.R;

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

  /**
   * Inflated without a parent, so the list that adds the row supplies its layout parameters.
   */
  @NonNull
  public static ItemFeedbackMessageSentFileBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.item_feedback_message_sent_file, null, false);
    // No ids are checked, so the only failure here is a root that is not a RelativeLayout, which
    // throws ClassCastException.
    return new ItemFeedbackMessageSentFileBinding((RelativeLayout) rootView);
  }
}
