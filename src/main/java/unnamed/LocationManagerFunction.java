/*
 * FunctionWithThrowable that takes a LocationManager and forwards it, together with the stored
 * provider object, to one of two static methods on r. Kind 0 calls b and every other kind calls a.
 */
package unnamed;

import android.location.LocationManager;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;

public final class LocationManagerFunction implements FunctionWithThrowable {
    public final int kind;
    public final io.appmetrica.analytics.location.impl.r provider;

    public LocationManagerFunction(io.appmetrica.analytics.location.impl.r provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object apply(Object o) {
        return switch (this.kind) {
            case 0 -> io.appmetrica.analytics.location.impl.r.b(provider, (LocationManager) o);
            default -> io.appmetrica.analytics.location.impl.r.a(provider, (LocationManager) o);
        };
    }
}
