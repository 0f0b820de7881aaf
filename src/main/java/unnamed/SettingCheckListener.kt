/*
 * Saves a checkbox toggle as a boolean preference named by the setting JSON, then schedules a
 * follow-up task for the same adapter.
 */
package unnamed

import android.widget.CompoundButton
import androidx.datastore.preferences.core.booleanPreferencesKey
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.troikasdk.DBHelper
import org.json.JSONObject

class SettingCheckListener
    (private val adapter : CheckListAdapter, private val settingJson: JSONObject) : CompoundButton.OnCheckedChangeListener
{
    override fun onCheckedChanged(settingCheckBox: CompoundButton?, isChecked: Boolean)
    {
        adapter.mTroikaSDK.savePreference(booleanPreferencesKey(settingJson.optString("setting_name")), isChecked, null)
        // The task is scheduled only after the save call has been issued, and it receives the same
        // adapter with the case value 7.
        DBHelper.runDelayed(0, AutoFocusTask(adapter, 7))
    }
}
