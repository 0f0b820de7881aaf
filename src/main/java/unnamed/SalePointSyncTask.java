/*
 * Runnable that drives sale point syncing through SalePointBridgeImpl in three modes. Kind 0 syncs
 * with the stored time and callback on the current thread. Kind 1 reposts the same data as a kind
 * 2 task on the bridge's network I/O executor. Kind 2 decides from the session's request count
 * whether to sync.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction;

public final class SalePointSyncTask implements Runnable {
    public final int kind;
    public final SalePointBridgeImpl bridge;
    public final long time;
    public final SalePoint.SalePointCallback callback;

    public SalePointSyncTask(SalePointBridgeImpl salePointBridgeImpl, long time, SalePoint.SalePointCallback callback, int kind) {
        this.kind = kind;
        this.bridge = salePointBridgeImpl;
        this.time = time;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SalePointBridgeImpl salePointBridgeImpl = this.bridge;
        long time = this.time;
        SalePoint.SalePointCallback callback = this.callback;
        switch (this.kind) {
            case 0:
                salePointBridgeImpl.syncWithTime(time, callback);
                return;
            case 1:
                salePointBridgeImpl.getAppExecutors().getNetworkIO().execute(new SalePointSyncTask(salePointBridgeImpl, time, callback, 2));
                return;
            default:
                // syncs again only if no repeated request is pending, otherwise resets the counter
                SalePointTransaction.SessionStatus sessionStatus = salePointBridgeImpl.getTransaction().getSessionStatus();
                int requestCount = sessionStatus.getRequestCount();
                // Worked case: a count of 0 becomes 1 and a sync runs; the next kind 2 run sees 1,
                // sets it to 0 and skips syncing, so successive runs alternate between syncing and
                // not syncing.
                if (requestCount > 0) {
                    sessionStatus.setRequestCount(0);
                    return;
                } else {
                    sessionStatus.setRequestCount(requestCount + 1);
                    salePointBridgeImpl.syncWithTime(time, callback);
                    return;
                }
        }
    }
}
