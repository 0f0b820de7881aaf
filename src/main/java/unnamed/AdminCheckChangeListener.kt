package unnamed

import android.widget.CompoundButton
import by.sydetro.android.troika.app.fragments.SettingsFragment

class AdminCheckChangeListener(
    val settingsFragment: SettingsFragment,
    val canUserSetAdminPreference: Boolean
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // The second switch can be used only while this switch is checked.
        settingsFragment.bindingAdmin.secondSwitch.isEnabled = checked;
        // Turning this switch off turns the second one off too.
        if (!checked) {
            settingsFragment.bindingAdmin.secondSwitch.isChecked = false;
        }
    }
}
