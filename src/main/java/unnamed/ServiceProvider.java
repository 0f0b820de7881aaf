/*
 * Implements a Firebase Provider whose fixed kind selects what get returns: 0 gives the shared
 * empty set from Collections, 1 to 4 call four static ExecutorsRegistrar methods, 5 and 6 call two
 * FirebaseMessaging methods, and any other kind calls a RemoteConfigComponent method. Nothing is
 * cached, so each get repeats its call.
 */
package unnamed;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.inject.Provider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import java.util.Collections;

public final class ServiceProvider implements Provider {
    public final int kind;

    public ServiceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                // This set is shared and immutable, so adding to it throws
                // UnsupportedOperationException.
                return Collections.EMPTY_SET;
            }
            case 1: {
                return ExecutorsRegistrar.f();
            }
            case 2: {
                return ExecutorsRegistrar.c();
            }
            case 3: {
                return ExecutorsRegistrar.h();
            }
            case 4: {
                return ExecutorsRegistrar.b();
            }
            case 5: {
                return FirebaseMessaging.l();
            }
            case 6: {
                return FirebaseMessaging.f();
            }
            default: {
                return RemoteConfigComponent.a();
            }
        }
    }
}
