package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.LoginClient
import com.journeyapps.barcodescanner.CaptureManager

/**
 * The library-internal parts of [DialogButtonClickListener] (zxing capture manager, Facebook
 * device login), moved aside verbatim. The real libraries never call these; the file stays out of
 * the build (build/outside-build.txt).
 */
class DialogButtonClickListenerLibraryInternals(val target : Any, val type : Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog : DialogInterface, whichButton : Int) { when (type) {
    // Finishes the activity held by the capture manager.
    1 -> { val t = target as CaptureManager;  t.a.finish() }
    // The content view is swapped only while a dialog exists, and r runs only when a request is
    // held.
    3 -> { val t = target as DeviceAuthDialog; val subView : View = t.k(false); val dialog0 : Dialog? = t.getDialog(); if (dialog0 != null) { dialog0.setContentView(subView) }; val request : LoginClient.Request? = t.k; if (request != null) { t.r(request) } }
} } }
