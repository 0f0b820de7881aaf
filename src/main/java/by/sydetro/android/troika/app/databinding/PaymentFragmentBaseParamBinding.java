/*
 * Binds an already inflated payment parameters form: a ConstraintLayout root with a sum field and
 * an e-mail field, each inside its TextInputLayout, using the app's SumEditText and EMailEditText
 * views. bind finds the four children in the order sum field, sum layout, e-mail field, e-mail
 * layout, and throws a NullPointerException naming the first one missing.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.generic.views.EMailEditText;
import by.sydetro.android.troika.app.generic.views.SumEditText;

import com.google.android.material.textfield.TextInputLayout;

public final class PaymentFragmentBaseParamBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EMailEditText eMailEditText;

  @NonNull
  public final TextInputLayout eMailLayout;

  @NonNull
  public final SumEditText sumEditText;

  @NonNull
  public final TextInputLayout sumLayout;

  public PaymentFragmentBaseParamBinding(@NonNull ConstraintLayout rootView,
      @NonNull SumEditText sumEditText, @NonNull TextInputLayout sumLayout,
      @NonNull EMailEditText eMailEditText, @NonNull TextInputLayout eMailLayout) {
    this.rootView = rootView;
    this.eMailEditText = eMailEditText;
    this.eMailLayout = eMailLayout;
    this.sumEditText = sumEditText;
    this.sumLayout = sumLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentFragmentBaseParamBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the resource name in the exception matches the view that was
    // not found, e.g. R.id.payment_email_layout if only the last check fails.
    int id;
    missingId: {
      id = R.id.payment_sum_edit_text;
      // A view found under this id must be a SumEditText or the cast throws ClassCastException;
      // the same holds for the other typed lookups below.
      SumEditText sumEditText = (SumEditText) ViewBindings.findChildViewById(rootView, id);
      if (sumEditText == null) {
        break missingId;
      }

      id = R.id.payment_sum_layout;
      TextInputLayout sumLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (sumLayout == null) {
        break missingId;
      }

      id = R.id.payment_email_edit_text;
      EMailEditText eMailEditText = (EMailEditText) ViewBindings.findChildViewById(rootView, id);
      if (eMailEditText == null) {
        break missingId;
      }

      id = R.id.payment_email_layout;
      TextInputLayout eMailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (eMailLayout == null) {
        break missingId;
      }

      // The constructor order puts the sum pair before the e-mail pair, unlike the field
      // declarations.
      return new PaymentFragmentBaseParamBinding((ConstraintLayout) rootView, sumEditText, sumLayout, eMailEditText, eMailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
