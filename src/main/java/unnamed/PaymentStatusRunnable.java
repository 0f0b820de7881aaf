/*
 * Asks the held payment model for an order status, passing the held callback and false. Kind 0 and
 * any other kind make the same call.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.app.payment.PaymentViewModel;

public final class PaymentStatusRunnable implements Runnable
{

  public final int kind;


  public final PaymentViewModel model;


  public final SDKService.GetOrderStatusCallback callback;
  
  public PaymentStatusRunnable(PaymentViewModel model, SDKService.GetOrderStatusCallback callback, int kind) {
    this.kind = kind;this.model = model;this.callback = callback;}

  @Override
    public final void run() {

	
	  	switch(this.kind)
        {
		default:
		        SDKService.GetOrderStatusCallback callback;
			callback = this.callback;
			this.model.getOrderStatus(callback, false);
			return;

        case 0: 
  		callback = this.callback;
	    this.model.getOrderStatus(callback, false);
        	return;



   }}
   }
