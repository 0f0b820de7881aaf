package unnamed;

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;

/**
 * Runs one step of a sale-point write callback, chosen by kind. Kinds 0 and 3 hop to the bridge's
 * main-thread executor; the other kinds call the bridge on the current thread.
 */
public final class SalePointCallbackRunnable implements Runnable {
    public final SalePointBridgeImpl bridge;
    public final Exception exception;
    public final SalePoint.WriteCallback callback;
    public final int kind;

    public SalePointCallbackRunnable(SalePointBridgeImpl bridge, Exception exception, SalePoint.WriteCallback callback, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.exception = exception;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Kinds 1, 4 and 5 send the cancel again (onWriteFailure). Kind 2 and any other unlisted kind report an error.
        // Every branch passes the same callback and exception.
        switch (this.kind) {
            case 0: {
                // re-posts itself as kind 2 on the bridge's executor
                this.bridge.getAppExecutors().getMainThread().execute(new SalePointCallbackRunnable(this.bridge, this.exception, this.callback, 2));
                return;
            }
            case 1: {
                // onWriteFailure receives the stored exception too.
                this.bridge.onWriteFailure(this.callback, this.exception);
                return;
            }
            case 2: {
                this.bridge.onWriteError(this.callback, this.exception);
                return;
            }
            case 3: {
                // re-posts itself as kind 1 on the bridge's executor
                this.bridge.getAppExecutors().getMainThread().execute(new SalePointCallbackRunnable(this.bridge, this.exception, this.callback, 1));
                return;
            }
            case 4: {
                this.bridge.onWriteFailure(this.callback, this.exception);
                return;
            }
            case 5: {
                this.bridge.onWriteFailure(this.callback, this.exception);
                return;
            }
            default: {
                this.bridge.onWriteError(this.callback, this.exception);
                return;
            }
        }
    }
}
