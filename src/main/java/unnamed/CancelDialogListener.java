/*
 * Dialog cancel listener whose work depends on `kind`; for kind 1 it takes the target as a
 * GMSApiUpdate and asks TroikaSDKHelper for the current service type, and other kinds do nothing
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import by.sydetro.android.troika.app.utils.GMSApiUpdate;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;


public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelDialogListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Kind 0 (a CaptureManager) and the other kinds (a WebDialog) are library internals, moved
        // aside to CancelDialogListenerLibraryInternals.
        if (this.kind == 1) {
            // Throws ClassCastException if a kind-1 listener was built with something other than a
            // GMSApiUpdate.
            GMSApiUpdate gMSApiUpdate = (GMSApiUpdate) this.target;
            // getClass() throws NullPointerException when the target is null, before the service
            // type is read.
            gMSApiUpdate.getClass();
            TroikaSDKHelper.ServiceType serviceType = TroikaSDKHelper.Companion.getServiceType();
        }
    }
}
