/*
 * Wraps a Guava cache RemovalListener so each notification is handed to RemovalListeners.a
 * together with the captured executor and delegate.
 */
package unnamed;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;

// Delivers removal notifications to the delegate via the given executor.
public final class ExecutorRemovalListener implements RemovalListener {
    public final Executor executor;
    public final RemovalListener delegate;

    public ExecutorRemovalListener(RemovalListener delegate, Executor executor) {
        this.executor = executor;
        this.delegate = delegate;
    }

    @Override
    public final void onRemoval(RemovalNotification removal) {
        // The notification and both captured objects are passed on as they are.
        RemovalListeners.a(executor, delegate, removal);
    }
}
