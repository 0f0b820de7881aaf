package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Click handler for [SettingsFragment]; [mode] selects the action. */
class SettingsClickListener(val fragment: SettingsFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // The URL template is set before the custom preferences are requested.
                Constants.urlTemplate = "https://[domain]/TroikaBackend/"
                val troikaSDK = fragment.troikaSDK
                val saveCallback = SettingsSaveCallback(fragment, 2)
                // The server call runs on the IO dispatcher, off the main thread, and reports
                // through SettingsSaveCallback with mode 2.
                CoroutineScope(Dispatchers.IO).launch {
                    troikaSDK.getCustomPreferencesFromServer(saveCallback)
                }
            }
            1 -> fragment.mainActivity.refresh()
            2 -> {
                // The switch is unchecked before the activity refreshes.
                fragment.binding.settingsSwitch.isChecked = false
                fragment.mainActivity.refresh()
            }
            else -> {
                // The current UI values are read before the request and handed to the load
                // callback with mode 21.
                val ui: PreferenceHelper.UIPreferences = DBHelper.uiPreferences
                val primaryValue = ui.primaryValue
                val secondaryValue = ui.secondaryValue
                val tertiaryValue = ui.tertiaryValue
                val troikaSDK = fragment.troikaSDK
                val loadCallback = PreferencesLoadCallback(21, fragment, primaryValue, secondaryValue, tertiaryValue)
                CoroutineScope(Dispatchers.IO).launch {
                    troikaSDK.getUserPreferencesFromServer(loadCallback)
                }
            }
        }
    }
}
