/*
 * Handles a touch release on one of two admin text fields of the settings fragment. It copies the
 * field's text when the release lands at or to the right of where its trailing drawable starts.
 * Mode 0 watches fifthInputEdit and any other mode watches sixteenthInputEdit, and both paths show
 * the same remote-config message.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.utils.UtilityCommon

// Copies the field text when the touch is released over the trailing drawable.
class CopyOnTouchListener(val fragment: SettingsFragment, val mode: Int) :
    View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val x = event.rawX
            if (mode == 0) {
                // compoundDrawables[2] is the right-hand drawable. With right at 1000 and a
                // 64-wide icon the boundary is 936, so a release at rawX 950 copies and one at 900
                // does not.
                if (x >= (fragment.bindingAdmin.fifthInputEdit.right - fragment.bindingAdmin.fifthInputEdit.compoundDrawables[2].bounds.width())) {
                    val inputText: String = fragment.bindingAdmin.fifthInputEdit.text.toString()
                    UtilityCommon.copyToClipboard(
                        fragment.mainActivity, inputText, fragment.requireView(),
                        fragment.getRemoteConfigText("message_troika_app_copied", false)
                    )
                }
            }else{
                if (x >= (fragment.bindingAdmin.sixteenthInputEdit.right - fragment.bindingAdmin.sixteenthInputEdit.compoundDrawables[2].bounds.width())) {
                    val inputText: String = fragment.bindingAdmin.sixteenthInputEdit.text.toString()
                    UtilityCommon.copyToClipboard(
                        fragment.mainActivity, inputText, fragment.requireView(),
                        fragment.getRemoteConfigText("message_troika_app_copied", false)
                    )
                }
            }
        }
        // Returning false leaves the event unconsumed, so the field still gets its usual touch
        // handling.
        return false
    }
}
