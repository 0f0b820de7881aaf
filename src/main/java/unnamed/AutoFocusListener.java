package unnamed;

import android.hardware.Camera;

import com.journeyapps.barcodescanner.camera.AutoFocusManager;

public final class AutoFocusListener implements Camera.AutoFocusCallback {
    public final AutoFocusManager manager;

    public AutoFocusListener(AutoFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        // The focus result is ignored. Follow-up work is posted to the manager's handler as an
        // AutoFocusTaskLibraryInternals of kind 2 rather than run in this callback.
        this.manager.handler.post(new AutoFocusTaskLibraryInternals(this.manager, 2));
    }
}
