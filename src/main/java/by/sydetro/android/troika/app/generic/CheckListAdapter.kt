package by.sydetro.android.troika.app.generic

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.databinding.DialogOfferBinding
import by.sydetro.android.troika.app.databinding.DialogOfferItemBinding
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import org.json.JSONArray
import unnamed.SettingCheckListener

/**
 * Shows each settings entry as a checkbox. The checkbox is tied to the boolean preference named
 * by "setting_name", and "setting_value" is shown as the styled HTML description.
 */
class CheckListAdapter(
    private val mContext: Context,
    val mTroikaSDK: TroikaSDK,
    private val dialogBinding: DialogOfferBinding,
    private val settings: JSONArray,
)
    : RecyclerView.Adapter<CheckListAdapter.MainViewHolder>() {


    fun updateButtonState() {
        var checked = 0
        for (i in 0 until settings.length()) {
            val itemKey = settings.optJSONObject(i).optString("setting_name")
            // These two keys never add to the checked count, even when they are set.
            if (itemKey == PreferenceHelper.PreferencesKeys.disableKey.name ||
                itemKey == PreferenceHelper.PreferencesKeys.fpsDisableKey.name)
                continue

            if (isChecked(itemKey) == true)
                ++checked
        }
        // Accept is enabled once the checked count reaches one less than the item count. For
        // example, 5 items need 4 checked, and 1 item needs none.
        val active = checked >= settings.length() - 1
        dialogBinding.acceptButton.isEnabled = active
        dialogBinding.acceptButton.isClickable = active
    }

    /** The stored boolean preference of that name (ui or library store); null when unset. */
    private fun isChecked(name: String): Boolean? {
        val key = booleanPreferencesKey(name)
        return DBHelper.uiPreferences.uiPreferences[key] ?: DBHelper.libPreferences.libPreferences[key]
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount() = settings.length()

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: MainViewHolder, position: Int) {
        val json = settings.optJSONObject(position)

        holder.binding.checkListElement.setOnCheckedChangeListener(null)
        // A missing preference reads as unchecked.
        holder.binding.checkListElement.isChecked =
            isChecked(json.optString("setting_name")) ?: false

        Utility.loadData(
            mTroikaSDK,
            holder.binding.description,
            null,
            UtilityCommon.applyBackgroundColor(mContext, json.optString("setting_value"), R.attr.backgroundColor),
            null,
            ""
        )

        // Runs on every bind, so the button state follows the stored preferences as rows appear.
        updateButtonState()

        // Replaces the listener from any earlier bind of this recycled holder with one for this
        // row's setting.
        holder.binding.checkListElement.setOnCheckedChangeListener(
            SettingCheckListener(
                this@CheckListAdapter,
                json
            )
        )
    }

    /**
     * Called by RecyclerView to create a new views(items) (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder {
        return MainViewHolder(
            DialogOfferItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    /**
     * Provide a reference to the type of views that you are using
     */
    class MainViewHolder(val binding: DialogOfferItemBinding)
        : RecyclerView.ViewHolder(binding.root)
}
