/*
 * Binds and unbinds the single toolbar field of a PaymentDetailsActivity. The constructor must run
 * before unbind, and unbind may run only once.
 */
package by.sydetro.android.troika.app.paymentdetails;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

public class PaymentDetailsActivity_ViewBinding implements Unbinder {
  private PaymentDetailsActivity target;

  public PaymentDetailsActivity_ViewBinding(PaymentDetailsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaymentDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first leaves this instance in its cleared state before the field reset that
    // follows.
    this.target = null;

    target.mToolbar = null;
  }
}
