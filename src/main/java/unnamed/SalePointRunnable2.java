/*
 * Runnable that runs the SalePointBridgeImpl read/write feature check and reports through the
 * stored callback. Kind 0 does not run the check itself. Instead it schedules a kind-1 copy of
 * this runnable on the bridge's executor, so the check runs there. Any other kind runs the check
 * directly on the calling thread.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.HaveReadWriteFeatureCallback;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;

public final class SalePointRunnable2 implements Runnable {
    public final int kind;
    public final SalePointBridgeImpl salePointBridgeImpl;
    public final HaveReadWriteFeatureCallback resultCallback;

    public SalePointRunnable2(SalePointBridgeImpl salePointBridgeImpl,
                              HaveReadWriteFeatureCallback resultCallback, int kind) {
        this.kind = kind;
        this.salePointBridgeImpl = salePointBridgeImpl;
        this.resultCallback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                String str = SalePointBridgeImpl.emptyText;
                // run the check itself on the bridge's executor
                salePointBridgeImpl.executors.executor.execute(
                        new SalePointRunnable2(salePointBridgeImpl, resultCallback, 1));
                break;
            }
            default: {
                String str = SalePointBridgeImpl.emptyText;
                // Passes the callback given at construction, so the result reaches whoever created
                // the original kind-0 runnable.
                salePointBridgeImpl.runReadWriteFeatureCheck(resultCallback);
                break;
            }
        }
    }
}
