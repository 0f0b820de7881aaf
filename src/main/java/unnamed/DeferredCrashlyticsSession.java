/*
 * One class serving two roles through three untyped slots plus a long. Built from two strings, a
 * timestamp and StaticSessionData, it is a DeferredHandler that forwards them with the provider to
 * CrashlyticsNativeComponentDeferredProxy.a. Built from an Uploader, an iterable and a
 * TransportContext, it is a CriticalSection that runs Uploader.b. Each method casts the slots for
 * its own constructor, so calling the other role's method throws ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class DeferredCrashlyticsSession
implements Deferred.DeferredHandler,
SynchronizationGuard.CriticalSection {
    /**
     * Holds a String or an Uploader depending on the constructor used.
     */
    public final Object first;
    public final Object second;
    /**
     * Holds StaticSessionData or a TransportContext depending on the constructor used.
     */
    public final Object third;
    public final long timestamp;

    public DeferredCrashlyticsSession(String string, String string2, long l, StaticSessionData staticSessionData) {
        this.first = string;
        this.second = string2;
        this.timestamp = l;
        this.third = staticSessionData;
    }

    public DeferredCrashlyticsSession(Uploader uploader, Iterable iterable, TransportContext transportContext, long l) {
        this.first = uploader;
        this.second = iterable;
        this.third = transportContext;
        this.timestamp = l;
    }

    @Override
    public final void handle(Provider provider) {
        String string = (String)this.first;
        String string2 = (String)this.second;
        // The provider is handed over together with the stored session values when the deferred
        // component becomes available.
        CrashlyticsNativeComponentDeferredProxy.a(string, string2, this.timestamp, (StaticSessionData)this.third, provider);
    }

    @Override
    public final Object execute() {
        // Runs under the synchronization guard, with the stored timestamp passed through
        // unchanged.
        return Uploader.b((Uploader) this.first, (Iterable) this.second, (TransportContext) this.third, this.timestamp);
    }
}
