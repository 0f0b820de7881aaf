/*
 * Runnable that hands a FirebaseMessaging instance and a TaskCompletionSource to one of four
 * static FirebaseMessaging helpers, chosen by mode. Both objects are captured at construction, so
 * the helper sees the same pair on whichever executor runs this task.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingTokenTask implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;
    public final TaskCompletionSource source;

    private void runTask() {
        int y = this.mode;
        FirebaseMessaging firebaseMessaging = this.messaging;
        TaskCompletionSource taskCompletionSource = this.source;
        // Mode 0 calls i, mode 1 calls h, mode 2 calls e, and any other value calls d.
        switch (y) {
            case 0: {
                FirebaseMessaging.i(firebaseMessaging, taskCompletionSource);
                break;
            }
            case 1: {
                FirebaseMessaging.h(firebaseMessaging, taskCompletionSource);
                break;
            }
            case 2: {
                FirebaseMessaging.e(firebaseMessaging, taskCompletionSource);
                break;
            }
            default: {
                FirebaseMessaging.d(firebaseMessaging, taskCompletionSource);
            }
        }
    }

    /**
     * The arguments come as messaging, then source, then mode.
     */
    public MessagingTokenTask(FirebaseMessaging firebaseMessaging, TaskCompletionSource taskCompletionSource, int i) {
        this.mode = i;
        this.messaging = firebaseMessaging;
        this.source = taskCompletionSource;
    }

    public final void run() {
        runTask();
    }
}
