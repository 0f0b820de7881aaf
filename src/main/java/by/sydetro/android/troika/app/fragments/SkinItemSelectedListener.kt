/*
 * Saves the skin spinner position whenever an item is selected. It hands SettingsRecreateTask both
 * the position the listener was created with and the new one.
 */
package by.sydetro.android.troika.app.fragments

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys
import unnamed.SettingsRecreateTask

class SkinItemSelectedListener(val fragment  : SettingsFragment, val initialPosition: Int) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Nothing compares the position with the stored one first, so every selection event saves.
        fragment.troikaSDK.
        savePreference(PreferencesKeys.skinListSettingKey, position,
            SettingsRecreateTask(initialPosition, position ,fragment)
        )    }
}
