/*
 * Exposes a LinearLayout root through getRoot. rootView is a plain mutable field, so getRoot
 * returns null until it is assigned.
 */
package by.sydetro.android.troika.app.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class PaymentdetailsPaymentTypesBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
