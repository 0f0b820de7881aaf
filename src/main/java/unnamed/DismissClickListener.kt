/*
 * Click listener that dismisses the given dialog; every type value leads to the same dismiss call,
 * and the clicked view is ignored.
 */
package unnamed

import android.view.View
import com.facebook.login.FBLoginSSONoAppDialog

class DismissClickListener(
    private val fbLoginSSONoAppDialog: FBLoginSSONoAppDialog,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> fbLoginSSONoAppDialog.dismiss()
            1 -> fbLoginSSONoAppDialog.dismiss()
            else -> fbLoginSSONoAppDialog.dismiss()
        }
    }
}
