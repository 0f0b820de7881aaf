/*
 * Runnable that calls a static FirebaseInstallations helper with the stored instance and boolean:
 * kind 0 calls c, and any other kind calls b. Both values are captured at construction, so run
 * passes the flag as it was when the task was made.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsTask implements Runnable {
    public final int kind;
    public final FirebaseInstallations installations;
    public final boolean flag;

    public InstallationsTask(FirebaseInstallations firebaseInstallations, boolean flag, int i) {
        this.kind = i;
        this.installations = firebaseInstallations;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        FirebaseInstallations firebaseInstallations = this.installations;
        boolean flag = this.flag;
        switch (i) {
            case 0:
                FirebaseInstallations.c(firebaseInstallations, flag);
                return;
            default:
                FirebaseInstallations.b(firebaseInstallations, flag);
                return;
        }
    }
}
