/*
 * Closeable that, when closed on the main thread, calls every OnClearedListener held in a Hilt
 * RetainedLifecycleImpl. The main thread is looked up from the main Looper on first use and cached
 * in ThreadUtil.a. A call from any other thread throws IllegalStateException before any listener
 * runs.
 */
package unnamed;

import android.os.Looper;

import dagger.hilt.android.internal.ThreadUtil;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.lifecycle.RetainedLifecycle;

import java.io.Closeable;
import java.util.HashSet;

public final class RetainedLifecycleCloser implements Closeable {
    public final RetainedLifecycleImpl lifecycle;

    public RetainedLifecycleCloser(RetainedLifecycleImpl retainedLifecycleImpl) {
        this.lifecycle = retainedLifecycleImpl;
    }

    @Override
    public final void close() {
        if (ThreadUtil.a == null) {
            ThreadUtil.a = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() == ThreadUtil.a) {
            // Listeners run in HashSet iteration order, which is unspecified. An exception from
            // one listener skips the rest.
            for (RetainedLifecycle.OnClearedListener listener : (HashSet<RetainedLifecycle.OnClearedListener>) this.lifecycle.a) {
                listener.a();
            }
            return;
        }
        throw new IllegalStateException("Must be called on the Main thread.");
    }
}
