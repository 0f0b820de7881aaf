/*
 * Binds a waiting screen made of a progress bar and four text views under a RelativeLayout root.
 * Callers supply an already inflated root to bind. bind checks each id in turn and throws with the
 * resource name of the first absent view. Otherwise it casts the root and builds the binding from
 * the found views.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All fields are final and filled only through the constructor, which bind calls after every
 * lookup succeeds.
 */
public final class PaymentdetailsFragmentWaitTicketBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final ProgressBar paymentWaitTicketProgressBar;

  public final TextView paymentWaitTicketTitleTextView;

  public final TextView paymentWaitTicketSubtitleTextView;

  public final TextView paymentWaitTicketStatusTextView;

  public final TextView paymentWaitTicketPrimaryDetailTextView;

  public PaymentdetailsFragmentWaitTicketBinding(RelativeLayout rootView,
      ProgressBar paymentWaitTicketProgressBar,
      TextView paymentWaitTicketTitleTextView,
      TextView paymentWaitTicketSubtitleTextView,
      TextView paymentWaitTicketStatusTextView,
      TextView paymentWaitTicketPrimaryDetailTextView) {
    this.rootView = rootView;
    this.paymentWaitTicketProgressBar = paymentWaitTicketProgressBar;
    this.paymentWaitTicketTitleTextView = paymentWaitTicketTitleTextView;
    this.paymentWaitTicketSubtitleTextView = paymentWaitTicketSubtitleTextView;
    this.paymentWaitTicketStatusTextView = paymentWaitTicketStatusTextView;
    this.paymentWaitTicketPrimaryDetailTextView = paymentWaitTicketPrimaryDetailTextView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a RelativeLayout root containing all five ids; throws NullPointerException for the first
   * absent one, or ClassCastException at the cast.
   */
  public static PaymentdetailsFragmentWaitTicketBinding bind(View rootView) {
    int id;
    missingId: {
      // The ids 2131296908, 2131296909, 2131296910 and 2131297241 are also looked up by the status
      // binding under other field names, so a field name here does not identify a unique id.
      id = 2131296908;
      ProgressBar paymentWaitTicketProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (paymentWaitTicketProgressBar == null) {
        break missingId;
      }

      id = 2131296909;
      TextView paymentWaitTicketTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentWaitTicketTitleTextView == null) {
        break missingId;
      }

      id = 2131296910;
      TextView paymentWaitTicketSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentWaitTicketSubtitleTextView == null) {
        break missingId;
      }

      id = 2131296911;
      TextView paymentWaitTicketStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentWaitTicketStatusTextView == null) {
        break missingId;
      }

      id = 2131297241;
      TextView paymentWaitTicketPrimaryDetailTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentWaitTicketPrimaryDetailTextView == null) {
        break missingId;
      }

      // The cast is reached only after all five children are found.
      return new PaymentdetailsFragmentWaitTicketBinding((RelativeLayout) rootView, paymentWaitTicketProgressBar,
          paymentWaitTicketTitleTextView, paymentWaitTicketSubtitleTextView,
          paymentWaitTicketStatusTextView, paymentWaitTicketPrimaryDetailTextView);
    }
    // Reports the id stored just before the failed lookup, e.g. 2131296911 when the status text
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
