package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.LibPreferencesLoader
import by.sydetro.android.troika.troikasdk.PreferencesLoadCoroutine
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
                val saveCallback = SettingsActionRunnable(fragment, 2)
                // The library settings are cleared and reloaded on the IO dispatcher, off the main
                // thread, and report through SettingsActionRunnable with mode 2.
                CoroutineScope(Dispatchers.IO).launch {
                    troikaSDK.preferenceHelper.clearAppSettings()
                    LibPreferencesLoader(troikaSDK, saveCallback).load()
                }
            }
            1 -> fragment.mainActivity.dismissAlertDialog()
            2 -> {
                // The switch is unchecked before the activity refreshes.
                fragment.binding.skTopUp.isChecked = false
                fragment.mainActivity.dismissAlertDialog()
            }
            else -> {
                // The user's contact values are read before the reset and handed to the load
                // callback with mode 21, which stores them again.
                val ui: PreferenceHelper.UIPreferences = DBHelper.uiPreferences
                val primaryValue = ui.userEmail
                val secondaryValue = ui.userName
                val tertiaryValue = ui.userPhone
                val troikaSDK = fragment.troikaSDK
                val loadCallback = SwitchRunnable2(21, fragment, primaryValue, secondaryValue, tertiaryValue)
                CoroutineScope(Dispatchers.IO).launch {
                    troikaSDK.preferenceHelper.clearSdkPreferences()
                    troikaSDK.preferenceHelper.clearAppSettings()
                    troikaSDK.preferenceHelper.clearRecurrentPayments()
                    PreferencesLoadCoroutine(troikaSDK, loadCallback).load()
                }
            }
        }
    }
}
