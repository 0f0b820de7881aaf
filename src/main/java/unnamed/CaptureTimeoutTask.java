/*
 * Runnable acting on a barcode CaptureManager: kind 0 logs inactivity and finishes the manager's
 * activity, while any other kind sets a timed-out scan result on that activity and then calls the
 * manager's a().
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.journeyapps.barcodescanner.CaptureManager;

public final class CaptureTimeoutTask
implements Runnable {
    public final int kind;
    public final CaptureManager manager;

    public CaptureTimeoutTask(CaptureManager captureManager, int n) {
        this.kind = n;
        this.manager = captureManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                CaptureManager captureManager = this.manager;
                // Throws NullPointerException on a null manager before the intent is built.
                captureManager.getClass();
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("TIMEOUT", true);
                // Result code 0 equals Activity.RESULT_CANCELED, so the caller sees a cancelled
                // scan whose intent has TIMEOUT set to true.
                captureManager.a.setResult(0, intent);
                captureManager.a();
                return;
            }
            // Kind 0 leaves the switch and reaches the log-and-finish lines below.
            case 0: 
        }
        Log.d("CaptureManager", "Finishing due to inactivity");
        this.manager.a.finish();
    }
}
