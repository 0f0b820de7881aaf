/*
 * Applies a newly selected theme from the settings spinner, but only after the fragment's current
 * settings are saved successfully.
 */
package by.sydetro.android.troika.app.fragments

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys

class ThemeItemSelectedListener(private val fragment: SettingsFragment) : AdapterView.OnItemSelectedListener {

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }

    override fun onItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long,
    ) {


        // When saveSettings returns false, nothing happens. Otherwise the position is stored, then
        // the theme is applied, then the fragment is reloaded, in that order.
        if (fragment.saveSettings()) {
            fragment.troikaSDK.savePreference(PreferencesKeys.themeListSettingKey, position, null)
            UtilityCommon.applyTheme(position)
            fragment.reload()
        }

    }
}
