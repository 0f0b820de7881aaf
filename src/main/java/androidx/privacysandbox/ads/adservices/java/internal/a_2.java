/*
 * Adapts a coroutine Deferred into a CallbackToFutureAdapter resolver: attachCompleter gives the
 * job a handler built from the completer and the Deferred, and returns a label used in the
 * future's description.
 */
package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.JobSupport;

public final class a_2 implements CallbackToFutureAdapter.Resolver {
    public final Deferred a;

    public a_2(Deferred deferred) {
        this.a = deferred;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        ((JobSupport) this.a).I(new CoroutineAdapterKt$asListenableFuture$1$1(completer, this.a));
        return "Deferred.asListenableFuture";
    }
}
