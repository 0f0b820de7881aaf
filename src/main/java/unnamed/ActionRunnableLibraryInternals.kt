package unnamed

import android.view.View

import com.google.android.material.internal.ViewUtils
import com.google.zxing.client.android.AmbientLightManager
import com.journeyapps.barcodescanner.camera.CameraInstance

/**
 * The library-internal parts of [ActionRunnable] (zxing ambient light and camera torch, Material
 * ViewUtils, AppMetrica), moved aside verbatim. The real libraries never call these; the file stays
 * out of the build (build/outside-build.txt).
 */
class ActionRunnableLibraryInternals(val type: Int, val fragmentRef: Any?, val enabled: Boolean) : Runnable {
    override fun run() {
        when (type) {
            0 -> AmbientLightManager.a(fragmentRef as AmbientLightManager, enabled)
            1 -> (fragmentRef as CameraInstance).c.e(enabled)
            3 -> ViewUtils.a(fragmentRef as View, enabled)
            else -> io.appmetrica.analytics.impl.jc.a(fragmentRef as io.appmetrica.analytics.impl.jc, enabled)
        }
    }
}
