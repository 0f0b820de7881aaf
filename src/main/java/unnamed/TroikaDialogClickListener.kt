/*
 * Handles dialog buttons for the Troika screen, and mode picks the action. While the fragment is
 * detached it does nothing, and the dialog stays open.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.troika.TroikaFragment

class TroikaDialogClickListener(
    val mode : Int,
    val fragment: TroikaFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Which button was pressed is ignored. Mode 2 sets offerShown before dismissing, and mode
        // 0 calls onDialogAccepted after dismissing. Any mode other than 0, 1 or 2 dismisses and
        // then navigates up.
        when(mode){
            1->{ if (fragment.isAdded) dialog.dismiss() }
            2->{ if (fragment.isAdded) {fragment.offerShown =true; dialog.dismiss()} }
            0->{ if (fragment.isAdded) {dialog.dismiss(); fragment.onDialogAccepted()} }
            else->{ if (fragment.isAdded) {dialog.dismiss(); fragment.mainActivity.onSupportNavigateUp() } }
        }
    }
}
