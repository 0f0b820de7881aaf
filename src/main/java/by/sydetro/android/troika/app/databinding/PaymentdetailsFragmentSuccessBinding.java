/*
 * Binds a success screen laid out under a ConstraintLayout root. inflate builds the view tree from
 * a fixed layout id and hands the root to bind. bind looks up six children by id and throws,
 * naming the first one it cannot find. One child is not stored as a plain view; it is wrapped
 * through AppButtonBinding.bind, giving a nested binding for that button.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentdetailsFragmentSuccessBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button paymentSuccessButton;

  /**
   * Holds the nested binding created in bind, not the raw View found for its id.
   */
  public final AppButtonBinding paymentSuccessConfirmButton;

  public final ImageView paymentSuccessImageView;

  public final TextView paymentSuccessMessageTextView;

  public final TextView paymentSuccessMessageSecondTextView;

  public final LinearLayout paymentSuccessLinearLayout;

  public PaymentdetailsFragmentSuccessBinding(ConstraintLayout rootView,
      Button paymentSuccessButton, AppButtonBinding paymentSuccessConfirmButton,
      ImageView paymentSuccessImageView, TextView paymentSuccessMessageTextView,
      TextView paymentSuccessMessageSecondTextView,
      LinearLayout paymentSuccessLinearLayout) {
    this.rootView = rootView;
    this.paymentSuccessButton = paymentSuccessButton;
    this.paymentSuccessConfirmButton = paymentSuccessConfirmButton;
    this.paymentSuccessImageView = paymentSuccessImageView;
    this.paymentSuccessMessageTextView = paymentSuccessMessageTextView;
    this.paymentSuccessMessageSecondTextView = paymentSuccessMessageSecondTextView;
    this.paymentSuccessLinearLayout = paymentSuccessLinearLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a ConstraintLayout root; throws NullPointerException naming the first absent id, or
   * ClassCastException at the final cast.
   */
  public static PaymentdetailsFragmentSuccessBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296880;
      Button paymentSuccessButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessButton == null) {
        break missingId;
      }

      id = 2131297060;
      // Typed as a plain View because it is only passed on to AppButtonBinding.bind.
      View paymentSuccessConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessConfirmButton == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this call happens even if a later view is absent and
      // bind then throws.
      AppButtonBinding binding_paymentSuccessConfirmButton = AppButtonBinding.bind(paymentSuccessConfirmButton);

      id = 2131297061;
      ImageView paymentSuccessImageView = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessImageView == null) {
        break missingId;
      }

      id = 2131297062;
      TextView paymentSuccessMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessMessageTextView == null) {
        break missingId;
      }

      id = 2131297063;
      TextView paymentSuccessMessageSecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessMessageSecondTextView == null) {
        break missingId;
      }

      id = 2131297229;
      LinearLayout paymentSuccessLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentSuccessLinearLayout == null) {
        break missingId;
      }

      return new PaymentdetailsFragmentSuccessBinding((ConstraintLayout) rootView, paymentSuccessButton,
          binding_paymentSuccessConfirmButton, paymentSuccessImageView,
          paymentSuccessMessageTextView, paymentSuccessMessageSecondTextView,
          paymentSuccessLinearLayout);
    }
    // id still holds the failed lookup's value, e.g. 2131297061 when the image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  public static PaymentdetailsFragmentSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout params while returning the
    // inflated root itself. Attaching by hand afterwards means bind always receives that root, not
    // the parent.
    View root = inflater.inflate(2131493054, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // addView runs before bind, so if bind throws, a root already added to parent stays attached.
    return bind(root);
  }
}
