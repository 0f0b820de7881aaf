/*
 * Runnable that fetches an order status through TroikaSDK, moving to the network executor first
 * when built with mode 2. Mode 2 posts a mode-3 copy to getNetworkIO(). That copy, like any mode
 * other than 2, calls getOrderStatusWithRequery with the stored callback.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

public final class OrderStatusTask implements Runnable {

    public final int mode;

    public final TroikaSDK sdk;
    public final SDKService.GetOrderStatusCallback callback;

    private void runTask() {
        switch (mode) {
            case 2: {
                TroikaSDK sdk = this.sdk;
                // The copy shares the same sdk and callback. Mode 3 falls to the default branch,
                // so the copy does not post again.
                sdk.getAppExecutors().getNetworkIO().execute(new OrderStatusTask(sdk, callback, 3));
                break;
            }
            default: {
                sdk.getOrderStatusWithRequery(callback);
                break;
            }
        }
    }

    public OrderStatusTask(TroikaSDK sdk, SDKService.GetOrderStatusCallback callback, int mode) {
        this.mode    = mode;
        this.sdk     = sdk;
        this.callback = callback;
    }

    @Override public void run() {
        runTask();
    }
}
