/*
 * Forwards each Intent given to its single callback to one of three targets chosen by kind. Kinds
 * 0 and 1 cast the target to ModuleServiceLifecycleObserver and pass it with the intent to two
 * different static methods, and any other kind casts the target to R1 and calls it. A target that
 * does not match its kind throws ClassCastException.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.R1;
import io.appmetrica.analytics.impl.Y1;
import io.appmetrica.analytics.modulesapi.internal.service.ModuleServiceLifecycleObserver;

public final class ServiceIntentListener implements Y1 {
    public final Object target;
    public final int kind;

    public ServiceIntentListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Intent intent) {
        switch (kind) {
            case 0:
                io.appmetrica.analytics.impl.od.a((ModuleServiceLifecycleObserver) target, intent);
                return;
            case 1:
                io.appmetrica.analytics.impl.od.b((ModuleServiceLifecycleObserver) target, intent);
                break;
            default:
                ((R1) target).d(intent);
        }
    }
}
