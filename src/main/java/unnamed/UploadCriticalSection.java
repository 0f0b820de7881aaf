/*
 * Critical section run under a synchronization guard: it passes the stored uploader and transport
 * context to Uploader.d for kind 0, or to Uploader.a for any other kind, and returns the result.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Uploader uploader;
    public final TransportContext transportContext;

    public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int n) {
        this.kind = n;
        this.uploader = uploader;
        this.transportContext = transportContext;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            default: {
                return Uploader.a(this.uploader, this.transportContext);
            }
            case 0: 
        }
        // Kind 0 leaves the switch and reaches this call.
        return Uploader.d(this.uploader, this.transportContext);
    }
}
