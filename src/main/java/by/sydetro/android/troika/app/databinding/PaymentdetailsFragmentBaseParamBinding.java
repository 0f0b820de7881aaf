/*
 * Binds an already inflated form with a RelativeLayout root that holds a sum field and an e-mail
 * field, each inside its own TextInputLayout, plus an inner RelativeLayout container. There is no
 * inflate method, so callers must supply a built view to bind. bind looks up the sum edit text,
 * the sum layout, the e-mail edit text, the e-mail layout and then the container. It either
 * returns a binding of all six views or throws NullPointerException naming the first id missing.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.generic.views.EMailEditText;
import by.sydetro.android.troika.app.generic.views.SumEditText;

import com.google.android.material.textfield.TextInputLayout;

public final class PaymentdetailsFragmentBaseParamBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SumEditText sumEditText;

  @NonNull
  public final TextInputLayout sumLayout;

  @NonNull
  public final EMailEditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final RelativeLayout container;

  public PaymentdetailsFragmentBaseParamBinding(@NonNull RelativeLayout rootView,
      @NonNull SumEditText sumEditText, @NonNull TextInputLayout sumLayout,
      @NonNull EMailEditText emailEditText, @NonNull TextInputLayout emailLayout,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.sumEditText = sumEditText;
    this.sumLayout = sumLayout;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.container = container;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentdetailsFragmentBaseParamBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the error path after the block reports the exact view
    // that was absent. If several views are missing, only the first in this order is reported.
    int id;
    missingId: {
      id = R.id.payment_sum_edit_text;
      SumEditText sumEditText = ViewBindings.findChildViewById(rootView, id);
      if (sumEditText == null) {
        break missingId;
      }

      id = R.id.payment_sum_layout;
      TextInputLayout sumLayout = ViewBindings.findChildViewById(rootView, id);
      if (sumLayout == null) {
        break missingId;
      }

      // The e-mail fields are looked up only after both sum views are found, so a layout missing
      // the sum views never reaches these checks.
      id = R.id.payment_email_edit_text;
      EMailEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.payment_email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      // container is a RelativeLayout found by id under the root and is kept in its own field, so
      // it should not be confused with rootView even though both have the same type.
      id = R.id.payment_base_params_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new PaymentdetailsFragmentBaseParamBinding((RelativeLayout) rootView, sumEditText,
          sumLayout, emailEditText, emailLayout, container);
    }
    // getResourceName turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
