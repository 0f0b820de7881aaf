/*
 * Checks the typed email when the keyboard's Next or Done action fires, and shows the button only
 * if UtilityCommon.isAdminEmail accepts the text.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UtilityCommon

class SettingsEditorActionListener(private val fragment: SettingsFragment, private val ivClearPhoneNumber: Button) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            val phoneNumberFull = UtilityCommon.isAdminEmail(v.text.toString())
            ivClearPhoneNumber.setVisible(phoneNumberFull)
            // An admin address moves focus to the admin settings button. Otherwise focus stays on
            // the email field, whose action becomes Done.
            if (phoneNumberFull) {
                ivClearPhoneNumber.requestFocus()
            } else {
                fragment.binding.emailInput.requestFocus()
                fragment.binding.emailInput.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }
        // Returns false every time, even for the handled Next and Done actions, so the editor's
        // default action handling still runs afterward.
        return false
    }

}
