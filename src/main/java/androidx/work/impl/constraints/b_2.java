/*
 * Releases one listener of a shared network callback. Invoking it removes the given dispatcher
 * from the shared map. When no dispatchers remain, it logs, unregisters the shared callback from
 * ConnectivityManager and resets the shared fields.
 */
package androidx.work.impl.constraints;

import android.net.ConnectivityManager;

import androidx.work.Logger;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.DispatchingLambda;

public final class b_2 implements Function0 {
    public final ConnectivityManager b;
    public final DispatchingLambda a;

    public b_2(DispatchingLambda dispatching, ConnectivityManager connectivity) {
        this.a = dispatching;
        this.b = connectivity;
    }

    @Override
    public final Object invoke() {
        DispatchingLambda dispatching = this.a;
        ConnectivityManager connectivityManager = this.b;
        // The removal and the emptiness check run under one lock, so other holders of this lock
        // see them as a single step.
        synchronized (SharedNetworkCallback.b) {
            Map dispatchers = SharedNetworkCallback.c;
            dispatchers.remove(dispatching);
            // The callback is unregistered only when the last dispatcher leaves; while any remain,
            // it stays registered.
            if (dispatchers.isEmpty()) {
                Logger.get().a(WorkConstraintsTrackerKt.a, "NetworkRequestConstraintController unregister shared callback");
                connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.a);
                SharedNetworkCallback.f = null;
                SharedNetworkCallback.d = null;
                SharedNetworkCallback.e = false;
            }
        }
        return Unit.INSTANCE;
    }
}
