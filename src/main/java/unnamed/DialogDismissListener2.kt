package unnamed

import android.content.DialogInterface

/**
 * The negative button of the purchase alerts on the ticket selection and purse screens: it only
 * closes the dialog. kind tells apart the alert it was made for (the screens' own numbering).
 */
class DialogDismissListener2(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
