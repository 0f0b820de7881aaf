/*
 * Forwards each activity lifecycle event to one of two methods of a single target object. The
 * choice is made by an integer fixed at construction, so one class can serve as two different
 * listeners.
 */
package unnamed;

import android.app.Activity;

import io.appmetrica.analytics.coreapi.internal.lifecycle.ActivityEvent;
import io.appmetrica.analytics.coreapi.internal.lifecycle.ActivityLifecycleListener;
import io.appmetrica.analytics.impl.wl;

public final class ActivityLifecycleForwarder implements ActivityLifecycleListener {
    // Selects which handler of the target receives the event
    public final int kind;
    public final wl target;

    public ActivityLifecycleForwarder(wl wlVar, int kind) {
        this.kind = kind;
        this.target = wlVar;
    }

    @Override // io.appmetrica.analytics.coreapi.internal.lifecycle.ActivityLifecycleListener
    public final void onEvent(Activity activity, ActivityEvent activityEvent) {
        // Only 0 is special. Kind 0 routes the activity and event to a, and every other value,
        // negatives included, routes them to b.
        switch (this.kind) {
            case 0: {
                this.target.a(activity, activityEvent);
                return;
            }
            default: {
                this.target.b(activity, activityEvent);
                return;
            }
        }
    }
}
