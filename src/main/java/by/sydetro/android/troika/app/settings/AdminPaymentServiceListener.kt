/*
 * Listens for spinner selections and writes the selected string from list, at the selected
 * position, to the admin parameters under PAYMENT_SERVICE. The order of list must therefore match
 * the adapter's positions.
 */
package by.sydetro.android.troika.app.settings

import android.view.View
import android.widget.AdapterView
import by.sydetro.android.troika.troikasdk.DBHelper
import java.util.ArrayList

class AdminPaymentServiceListener(private val list: ArrayList<String>) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        DBHelper.adminParamsEditor().putString(PAYMENT_SERVICE, list[position]).apply()
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}
}
