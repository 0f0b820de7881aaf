package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

// Runnable forwarding the captured FirebaseMessaging to one of two methods, chosen by `kind`.
public final class FirebaseMessagingRunnable implements Runnable {
    public final int kind;
    public final FirebaseMessaging messaging;

    /**
     * Only kind 0 selects b; every other value falls through to p.
     */
    public FirebaseMessagingRunnable(FirebaseMessaging fm, int i) {
        kind = i; messaging = fm;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            FirebaseMessaging.b(messaging);
            break;
        default:
            FirebaseMessaging.p(messaging);
            break;
        }
    }
}
