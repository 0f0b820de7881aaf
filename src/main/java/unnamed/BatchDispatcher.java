/*
 * Routes a buffered batch to one of three static handlers, chosen by the kind set at construction:
 * 0 sends it to the BufferedFileWriter, 1 to the Ib instance, and any other value to the n3
 * instance.
 */
package unnamed;

import io.appmetrica.analytics.coreutils.internal.buffering.BatchProcessor;
import io.appmetrica.analytics.coreutils.internal.io.BufferedFileWriter;
import io.appmetrica.analytics.impl.Ib;

import java.util.List;

public final class BatchDispatcher implements BatchProcessor {
    public final int kind;
    /**
     * Must have the type that matches kind, because processBatch casts it without a check; a
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public BatchDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // io.appmetrica.analytics.coreutils.internal.buffering.BatchProcessor
    public final void processBatch(List list) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BufferedFileWriter.b((BufferedFileWriter) obj, list);
                return;
            case 1:
                Ib.a((Ib) obj, list);
                return;
            default:
                io.appmetrica.analytics.impl.n3.a((io.appmetrica.analytics.impl.n3) obj, list);
                return;
        }
    }
}
