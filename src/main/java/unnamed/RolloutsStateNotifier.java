/*
 * Runnable that passes the stored subscriber and rollouts state to
 * RolloutsStateSubscriptionsHandler.b for kind 0, or to RolloutsStateSubscriptionsHandler.c for
 * any other kind.
 */
package unnamed;

import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateNotifier implements Runnable {
    public final int kind;
    public final RolloutsStateSubscriber subscriber;
    public final RolloutsState state;

    public RolloutsStateNotifier(RolloutsStateSubscriber rolloutsStateSubscriber, RolloutsState rolloutsState, int n) {
        this.kind = n;
        this.subscriber = rolloutsStateSubscriber;
        this.state = rolloutsState;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Any non-zero kind, for example 1 or 5, ends up here.
                RolloutsStateSubscriptionsHandler.c(this.subscriber, this.state);
                return;
            }
            case 0: 
        }
        // Kind 0 leaves the switch and reaches this call.
        RolloutsStateSubscriptionsHandler.b(this.subscriber, this.state);
    }
}
