package unnamed;

import by.sydetro.android.troika.app.TroikaCommonApplication;

import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.common.util.concurrent.Runnables;

import io.appmetrica.analytics.impl.t0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Has no data besides `kind`; all behaviour comes from it.
 */
public final class DelayedActionTask implements Runnable {
    public final int kind;

    public DelayedActionTask(int i) {
        this.kind = i;
    }

    private final void noop() {}

    private final void skip() {}

    private final void ignore() {}

    private final void pass() {}

    private final void idle() {}

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 always ends by throwing NullPointerException.
                throw null;
            case 1:
                Runnables.a();
                return;
            case 2:
            case 3:
                break;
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
            // Kind 7 reads stateCode and then falls through to the return below.
            case 7:
                {
                    int state = TroikaCommonApplication.DEFAULT_STATE;
                }
            case 5:
            case 6:
                return;
            // Negative kinds and kinds 9 and above call t0.e(), then fall into case 8, which
            // itself does nothing.
            default:
                t0.e();
            case 8:
                return;
        }
    }

    /**
     * The object argument is ignored; only `kind` is kept.
     */
    public DelayedActionTask(Object obj, int i) {
        this.kind = i;
    }
}
