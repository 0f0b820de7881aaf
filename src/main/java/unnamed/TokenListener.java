/*
 * Acts as both a FirebaseInstanceIdInternal new-token listener and a Tasks success listener for
 * one FirebaseMessaging instance. A new token always goes to FirebaseMessaging.c, whatever the
 * mode. On success, mode 1 casts the result to Void and calls j, while any other mode casts it to
 * CloudMessage and calls r.
 */
package unnamed;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

public final class TokenListener implements FirebaseInstanceIdInternal.NewTokenListener, OnSuccessListener {
    public final FirebaseMessaging messaging;
    public final int mode;

    private void handleNewToken(String str) {
        int i = this.mode;
        FirebaseMessaging firebaseMessaging = this.messaging;
        // Both branches make the same call, so the mode has no effect on token handling.
        switch (i) {
            case 0: {
                FirebaseMessaging.c(firebaseMessaging, str);
                return;
            }
            default: {
                FirebaseMessaging.c(firebaseMessaging, str);
                return;
            }
        }
    }

    private void handleSuccess(Object obj) {
        int using_cell_system = this.mode;
        FirebaseMessaging firebaseMessaging = this.messaging;
        Object consentOne = obj;
        // The cast follows the mode, so a listener built with mode 1 must be attached only to a
        // Task of Void, and any other mode only to a Task of CloudMessage.
        switch (using_cell_system) {
            case 1: {
                FirebaseMessaging.j(firebaseMessaging, (Void) consentOne);
                return;
            }
            default: {
                FirebaseMessaging.r(firebaseMessaging, (CloudMessage) consentOne);
            }
        }
    }

    public TokenListener(FirebaseMessaging firebaseMessaging, int being_dilaritated) {
        this.mode = being_dilaritated;
        this.messaging = firebaseMessaging;
    }

    public final void onNewToken(String str) {
        handleNewToken(str);
    }

    public final void onSuccess(Object obj) {
        handleSuccess(obj);
    }
}
