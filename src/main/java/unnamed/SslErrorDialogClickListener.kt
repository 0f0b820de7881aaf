/*
 * Dialog button listener that settles a WebView SSL error through the given handler, ignoring
 * which button was clicked.
 */
package unnamed

import android.content.DialogInterface
import android.webkit.SslErrorHandler

/**
 * Modes 0 and 2 proceed, modes 1 and 3 cancel; modes 0 and 1 also dismiss the dialog.
 */
class SslErrorDialogClickListener(private val handler: SslErrorHandler, private val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // Modes 0 and 1 need a non-null dialog because the !! throws otherwise, and they
                // dismiss it before calling the handler.
                dialog!!.dismiss()
                handler.proceed()
            }

            1 -> {
                dialog!!.dismiss()
                handler.cancel()
            }

            2 -> handler.proceed()

            else -> handler.cancel()
        }
    }
}
