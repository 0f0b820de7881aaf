package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

/**
 * Library internals of {@link RunnableTask} (datatransport's uploader), moved aside verbatim. The file
 * stays out of the build (build/outside-build.txt).
 */
public final class RunnableTaskLibraryInternals implements Runnable {
    public final int kind;
    public final Object owner;
    public final int value;
    public final Object data;
    public final Object callback;

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                Uploader uploader = (Uploader) this.owner;
                TransportContext transportContext = (TransportContext) this.data;
                Runnable runnable = (Runnable) this.callback;
                Uploader.i(uploader, transportContext, this.value, runnable);
                return;
        }
    }

    /**
     * This overload always sets kind 1. Fields are assigned in another order but fill the same
     * slots as the other constructor.
     */
    public RunnableTaskLibraryInternals(Uploader uploader, TransportContext transportContext, int i, Runnable runnable) {
        this.kind = 1;
        this.owner = uploader;
        this.data = transportContext;
        this.value = i;
        this.callback = runnable;
    }
}
