package unnamed;

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment$fpsGetOrderStatus$callback$1;
import by.sydetro.android.troika.app.payment.PaymentViewModel;

/**
 * Every kind makes the same call: it asks the model for the FPS order status with the stored
 * callback and false.
 */
public final class PaymentStatusRunnable implements Runnable
{

  public final int kind;


  public final PaymentViewModel model;


  public final PaymentStatusFragment$fpsGetOrderStatus$callback$1 callback;
  
  public PaymentStatusRunnable(PaymentViewModel paramPaymentViewModel, PaymentStatusFragment$fpsGetOrderStatus$callback$1 paramPaymentStatusFragment$fpsGetOrderStatus$callback$1, int paramInt) {
    this.kind = paramInt;this.model = paramPaymentViewModel;this.callback = paramPaymentStatusFragment$fpsGetOrderStatus$callback$1;}

  @Override
    public final void run() {

	
	  	switch(this.kind)
        {
		default:
		        PaymentStatusFragment$fpsGetOrderStatus$callback$1 callback;
			callback = this.callback;
			this.model.getFpsOrderStatus(callback, false);
			return;

        case 0: 
  		callback = this.callback;
	    this.model.getFpsOrderStatus(callback, false);
        	return;



   }}
   }
