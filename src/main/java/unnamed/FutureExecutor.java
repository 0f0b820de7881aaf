/*
 * An Executor that does not run tasks itself but hands each task, the delegate executor and the
 * target to a MoreExecutors helper. Kind 0 treats the target as an AbstractFuture and calls
 * MoreExecutors.a. Any other kind treats it as a Supplier and calls MoreExecutors.b.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class FutureExecutor implements Executor {
    public final int kind;

    public final Executor delegate;
    /**
     * Its type must match kind; a mismatch fails with ClassCastException on every execute call.
     */
    public final Object target;

    public FutureExecutor(Executor executor, Object obj, int i) {
        this.kind = i;
        this.delegate = executor;
        this.target = obj;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                MoreExecutors.a(this.delegate, (AbstractFuture) this.target, runnable);
                return;
            default:
                MoreExecutors.b(this.delegate, (Supplier) this.target, runnable);
                return;
        }
    }
}
