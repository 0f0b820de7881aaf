package by.sydetro.android.troika.app.fragments

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper.PreferencesKeys

class AdminParamsItemSelectedListener(val fragment: SettingsFragment, val items: ArrayList<*>) : AdapterView.OnItemSelectedListener {

    /**
     * position is used directly as an index into items, so items must list entries in the
     * spinner's order.
     */
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        fragment.troikaSDK.
        savePreference(
            PreferencesKeys.paymentServiceKey,
            items[position] as String, null,)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
