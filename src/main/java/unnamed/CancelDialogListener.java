package unnamed;

import android.content.DialogInterface;

import by.sydetro.android.troika.app.utils.GMSApiUpdate;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import com.facebook.internal.WebDialog;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * `kind` fixes the type of `target`. 0 is a CaptureManager whose activity is finished, 1 is a
 * GMSApiUpdate, and any other value is a WebDialog that gets cancelled.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelDialogListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                WebDialog webDialog = (WebDialog) this.target;
                int unused = WebDialog.m;
                webDialog.cancel();
                return;
            }
            GMSApiUpdate gMSApiUpdate = (GMSApiUpdate) this.target;
            // Only effect: getClass() throws NullPointerException if the target is null.
            gMSApiUpdate.getClass();
            TroikaSDKHelper.ServiceType serviceType = TroikaSDKHelper.serviceType;
            return;
        }
        ((CaptureManager) this.target).a.finish();
    }
}
