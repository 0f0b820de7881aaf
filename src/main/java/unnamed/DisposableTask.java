/*
 * Disposal handle with two behaviours chosen by kind. Kind 0 cancels a pending runnable on a
 * HandlerContext's handler. Any other kind removes a DispatchingLambda from the shared
 * MulticastFileObserver registry, keyed by the owner string, and removes and stops that observer
 * once it has no listeners left. The steps run under the lock MulticastFileObserver.b, so other
 * code holding that lock never sees them half done.
 */
package unnamed;

import androidx.datastore.core.MulticastFileObserver;

import java.util.LinkedHashMap;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class DisposableTask implements DisposableHandle {
    public final int kind;
    /**
     * Either a HandlerContext or the String registry key, depending on kind.
     */
    public final Object owner;
    public final Object value;

    public DisposableTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.value = obj2;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        LinkedHashMap hashMap;
        int i = this.kind;
        Object obj = this.value;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                ((HandlerContext) obj2).c.removeCallbacks((Runnable) obj);
                return;
            default:
                String str = (String) obj2;
                DispatchingLambda dispatchingLambda = (DispatchingLambda) obj;
                synchronized (MulticastFileObserver.b) {
                    hashMap = MulticastFileObserver.c;
                    MulticastFileObserver multicastFileObserver = (MulticastFileObserver) hashMap.get(str);
                    if (multicastFileObserver != null) {
                        multicastFileObserver.a.remove(dispatchingLambda);
                        // An observer with no listeners left is dropped from the map and stopped;
                        // if listeners remain, it keeps watching.
                        if (multicastFileObserver.a.isEmpty()) {
                            hashMap.remove(str);
                            multicastFileObserver.stopWatching();
                        }
                    }
                }
                return;
        }
    }
}
