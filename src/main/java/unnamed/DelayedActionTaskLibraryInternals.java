package unnamed;

import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.common.util.concurrent.Runnables;

import io.appmetrica.analytics.impl.t0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Library internals of {@link DelayedActionTask} (Guava, Facebook suggested events, AppMetrica), moved
 * aside verbatim with their kind numbers. The file stays out of the build (build/outside-build.txt).
 */
public final class DelayedActionTaskLibraryInternals implements Runnable {
    public final int kind;

    public DelayedActionTaskLibraryInternals(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                Runnables.a();
                return;
            case 4:
                {
                    SuggestedEventsManager manager = SuggestedEventsManager.a;
                    // When CrashShieldHandler.b returns true, nothing runs.
                    if (CrashShieldHandler.b(SuggestedEventsManager.class)) {
                        break;
                    }
                    try {
                        AtomicBoolean atomicBoolean = SuggestedEventsManager.b;
                        // The flag lets the start run once. The first run sets it and calls b();
                        // later runs see true and stop.
                        if (atomicBoolean.get()) {
                            break;
                        }
                        atomicBoolean.set(true);
                        SuggestedEventsManager.a.b();
                        break;
                    } catch (Throwable th) {
                        // Any Throwable goes to CrashShieldHandler instead of propagating to the
                        // caller.
                        CrashShieldHandler.a(SuggestedEventsManager.class, th);
                        break;
                    }
                }
            // Negative kinds and kinds 9 and above call t0.e(), then fall into case 8, which
            // itself does nothing.
            default:
                t0.e();
        }
    }
}
