package unnamed;

import android.content.DialogInterface;

import com.facebook.internal.WebDialog;
import com.journeyapps.barcodescanner.CaptureManager;

/**
 * Library internals of {@link CancelDialogListener} (zxing's CaptureManager, Facebook's WebDialog), moved
 * aside verbatim. The file stays out of the build (build/outside-build.txt).
 */
public final class CancelDialogListenerLibraryInternals implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelDialogListenerLibraryInternals(Object obj, int i) {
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
            return;
        }
        ((CaptureManager) this.target).a.finish();
    }
}
