package unnamed

import android.view.View
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.button.MaterialButtonGroup
import com.google.android.material.snackbar.Snackbar

/**
 * The library-internal parts of [ClickHandler] (Facebook device login, Material button group and
 * Snackbar), moved aside verbatim. The real libraries never call these; the file stays out of the
 * build (build/outside-build.txt).
 */
class ClickHandlerLibraryInternals(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val dialog = target as DeviceAuthDialog
                dialog.l()
            }
            7 -> {
                val group = target as MaterialButtonGroup
                MaterialButtonGroup.c(group, view)
            }
            9 -> {
                val snackbar = target as Snackbar
                Snackbar.b(snackbar, view)
            }
        }
    }
}
