/*
 * Runnable that calls one of two static DeferredBatchExecutor methods on the executor it holds:
 * kind 0 calls c, and any other kind calls d.
 */
package unnamed;

import io.appmetrica.analytics.coreutils.internal.buffering.DeferredBatchExecutor;

public final class DeferredBatchTask implements Runnable {
    public final int kind;
    public final DeferredBatchExecutor executor;

    public DeferredBatchTask(DeferredBatchExecutor deferredBatchExecutor, int i) {
        this.kind = i;
        this.executor = deferredBatchExecutor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        DeferredBatchExecutor deferredBatchExecutor = this.executor;
        // Only 0 is matched explicitly; every other kind, negative values included, takes the
        // default branch.
        switch (i) {
            case 0:
                DeferredBatchExecutor.c(deferredBatchExecutor);
                return;
            default:
                DeferredBatchExecutor.d(deferredBatchExecutor);
                return;
        }
    }
}
