/*
 * Turns the admin settings radio choice into an SDK environment state, updates the payment switch
 * label to match, and saves the state as a preference, handing SettingsUpdateTask the state to act
 * on.
 */
package unnamed

import android.widget.RadioGroup

import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

class StateRadioListener(val fragment: SettingsFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // RadioGroup reports -1 when the selection is cleared, so that case changes nothing.
        if (checkedId > 0) {
            // An id matching no known button falls back to State.work.
            val state = when (checkedId) {
                fragment.bindingAdmin.fifthRadioButton.id -> State.work
                fragment.bindingAdmin.thirdRadioButton.id -> State.st
                fragment.bindingAdmin.secondRadioButton.id -> State.qa
                fragment.bindingAdmin.fourthRadioButton.id -> State.test
                fragment.bindingAdmin.firstRadioButton.id -> State.custom
                else -> State.work
            }
            // The switch shows the test payment label only for State.test and the production label
            // otherwise.
            fragment.setSwitchLabel(fragment.bindingAdmin.seventeenthSwitch, state == State.test, "troika_app_settings_pay_test", "troika_app_settings_pay_prod")
            // The state is stored by its string form; SettingsUpdateTask with kind 0 is passed
            // along with the save.
            fragment.troikaSDK.savePreference(
                PreferenceHelper.PreferencesKeys.domainStateKey, state.toString(), SettingsUpdateTask(fragment, state, 0),
            )
        }
    }
}
