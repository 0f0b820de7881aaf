/*
 * Stores the chosen locale position when the locale spinner selection changes. It passes
 * MultiRunnable the position, the fragment and the locale read before saving.
 */
package by.sydetro.android.troika.app.fragments

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys
import unnamed.MultiRunnable

class LocaleItemSelectedListener constructor(private val fragment: SettingsFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        val locale = TroikaSDKHelper.currentLocale
        // Saving is skipped when the position already matches the stored locale, so re-reporting
        // the current selection triggers no save and no follow-up runnable.
        if (DBHelper.defPreferences.appSettingsLocaleKey != position)
            fragment.troikaSDK.savePreference(PreferencesKeys.localeListSettingKey, position,
                MultiRunnable(position, fragment, locale),
            )
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
