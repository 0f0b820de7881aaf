/*
 * Links Facebook Graph request callbacks to a shared completion step. Each response goes to the
 * wrapped callback, then the shared AtomicInteger is incremented, and the completion action runs
 * when the count reaches two.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.concurrent.atomic.AtomicInteger;

// Forwards the response to the wrapped callback and runs `onComplete` once two responses have arrived.
public final class GraphCallbackCounter implements GraphRequest.Callback {
    public final int kind;
    public final GraphRequest.Callback callback;
    public final AtomicInteger counter;
    public final com.facebook.b_2 onComplete;

    public GraphCallbackCounter(GraphRequest.Callback callback, AtomicInteger counter, com.facebook.b_2 onComplete, int i) {
        this.kind = i; this.callback = callback; this.counter = counter; this.onComplete = onComplete;
    }

    @Override
    public final void onCompleted(GraphResponse obj) {
        switch (kind) {
        case 0:
            ((ResponseCallback) callback).onCompleted(obj);
            // incrementAndGet is atomic, so exactly one caller sees 2 even when responses arrive
            // on different threads; a third response yields 3 and does not run onComplete again.
            // The wrapped callback runs before the count is taken.
            if (counter.incrementAndGet() == 2) {
                onComplete.run();
            }
            break;
        default:
            ((com.facebook.a_2) callback).onCompleted(obj);
            if (counter.incrementAndGet() == 2) {
                onComplete.run();
            }
            break;
        }
    }
}
