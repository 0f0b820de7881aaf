/*
 * Runnable that forwards a ticket check to the sale-point bridge, with the code, the request and
 * response bytes and the callback all fixed at construction. The byte arrays are kept by
 * reference, so the bridge sees any change made to them before run executes.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;

public final class SalePointRunnable implements Runnable
{
    public final SalePointBridgeImpl bridge;

    public final int code;

    public final byte[] requestBytes;

    public final byte[] responseBytes;

    public final SalePoint.SalePointCallback callback;

    public SalePointRunnable(final SalePointBridgeImpl bridge, final int code, final byte[] requestBytes, final byte[] responseBytes, final SalePoint.SalePointCallback callback)
    {
        this.bridge = bridge;
        this.code = code;
        this.requestBytes = requestBytes;
        this.responseBytes = responseBytes;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        bridge.sendTicketForCheck(code, requestBytes, responseBytes, callback);
    }
}
