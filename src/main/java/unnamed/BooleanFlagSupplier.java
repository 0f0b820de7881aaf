/*
 * Supplies a boolean by returning fe.b() afresh on each call.
 */
package unnamed;

import io.appmetrica.analytics.impl.S8;

public final class BooleanFlagSupplier implements S8 {
    @Override
    public final boolean b() {
        return io.appmetrica.analytics.impl.fe.b();
    }
}
