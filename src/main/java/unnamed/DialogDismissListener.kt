/*
 * Closes the clicked dialog, by cancel for mode 0 or by dismiss otherwise, then sets the shared
 * flag to false.
 */
package unnamed

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class DialogDismissListener(val flag: Ref.BooleanRef, val mode: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        if(mode==0) {
            dialogInterface.cancel()
        }else{
            dialogInterface.dismiss()
        }
        flag.element = false
    }
}
