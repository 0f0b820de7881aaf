/*
 * Runnable that starts a payment through the sale-point bridge, using details and a callback fixed
 * at construction. Mode 0 calls pay, and any other mode calls payAndNotify. Each run repeats the
 * same call, so running the task twice starts two payments.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.PayCallback;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction;

public final class PaymentTask implements Runnable
{
    public final int mode;

    public final SalePointBridgeImpl bridge;

    public final SalePointTransaction.PaymentDetails details;

    public final PayCallback callback;

    public PaymentTask(final SalePointBridgeImpl bridge, final SalePointTransaction.PaymentDetails details, final PayCallback callback, final int mode)
    {
        this.mode = mode;
        this.bridge = bridge;
        this.details = details;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        switch(mode) {
            case 0:
                bridge.pay(details, callback);
                return;
            default:
                bridge.payAndNotify(details, callback);
        }
    }
}
