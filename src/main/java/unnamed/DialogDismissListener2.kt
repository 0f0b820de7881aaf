package unnamed

import android.content.DialogInterface

/**
 * A dialog button that only closes its dialog; kind tells the callers' buttons apart and changes
 * nothing.
 */
class DialogDismissListener2(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
