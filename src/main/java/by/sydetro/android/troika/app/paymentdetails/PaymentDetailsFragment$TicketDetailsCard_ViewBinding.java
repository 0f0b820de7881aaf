/*
 * Assigns the four view fields of a PaymentDetailsFragment.TicketDetailsCard from a source view
 * and later clears them. The constructor fills each field through Utils.b, passing the source
 * view, a layout id, a field description and the expected view class. unbind then nulls the target
 * and every field, and it may run only once per binding.
 */
package by.sydetro.android.troika.app.paymentdetails;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.sydetro.android.troika.app.R;

public class PaymentDetailsFragment$TicketDetailsCard_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null value is how a repeated unbind
   * is detected.
   */
  private PaymentDetailsFragment.TicketDetailsCard target;

  public PaymentDetailsFragment$TicketDetailsCard_ViewBinding(PaymentDetailsFragment.TicketDetailsCard target, View source) {
    this.target = target;

    target.mServiceName = Utils.b(source, R.id.payment_service_name, "field 'mServiceName'", TextView.class);
    target.mServicePicture = Utils.b(source, R.id.payment_service_picture, "field 'mServicePicture'", ImageView.class);
    target.mServiceInfo = Utils.b(source, R.id.payment_service_info, "field 'mServiceInfo'", ImageButton.class);
    target.mServicePrice = Utils.b(source, R.id.payment_service_price, "field 'mServicePrice'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentDetailsFragment.TicketDetailsCard target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first one already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceName = null;
    target.mServicePicture = null;
    target.mServiceInfo = null;
    target.mServicePrice = null;
  }
}
