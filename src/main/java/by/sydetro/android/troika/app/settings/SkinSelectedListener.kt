/*
 * Stores the selected skin position under SKIN_LIST_SETTING on every selection.
 */
package by.sydetro.android.troika.app.settings

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.troikasdk.DBHelper

class SkinSelectedListener internal constructor(private val initialPosition: Int,
                                                private val fragment: SettingsFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Set selected skin
        DBHelper.paramsEditor().putInt(SKIN_LIST_SETTING, position).apply()
        // Compares against the position the spinner started with, so re-selecting that skin,
        // including the initial callback spinners fire, does not set RESULT_OK.
        if (initialPosition != position) (fragment.activity as SettingsActivity).setResultOk(true)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
