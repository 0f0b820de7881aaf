/*
 * Consumer that hands each received File to the static jg.a; any other argument type throws
 * ClassCastException.
 */
package unnamed;

import io.appmetrica.analytics.coreapi.internal.backport.Consumer;

import java.io.File;

public final class FileDeleter implements Consumer {
    @Override
    public final void consume(Object obj) {
        io.appmetrica.analytics.impl.jg.a((File) obj);
    }
}
