/*
 * Fills one history row from a HistoryItem, for both group rows and child rows.
 */
package by.sydetro.android.troika.app.history.history

import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import java.util.Date
import unnamed.HistoryItemClickListener

fun ItemHistoryBinding.bindItem(mainActivity: TroikaActivity, item: HistoryItem, iconVisible: Boolean) {
    val sdk = mainActivity.troikaSDK
    titleText.apply {
        statusText.text = item.cardNumber
        text = sdk.formatHistoryItem(item)
        // The date field is hidden; the creation time appears in balanceText instead.
        this@bindItem.dateText.visibility = View.GONE
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 2f
        layoutParams = params
    }
    amountText.apply {
        // A zero or negative lastTransitTime shows "-"; a positive one is read as epoch
        // milliseconds and formatted with the SDK's format parameter.
        text = item.lastTransitTime.takeIf { it > 0 }?.let { transitTime -> Date().also { it.time = transitTime }.let { date -> DateFormat.format(sdk.getParam("last_transit_date_format"), date).toString() } } ?: "-"
    }
    balanceText.apply {
        text =
            Date().also { it.time = item.createdAt }.let { date -> DateFormat.format(sdk.getParam("history_item_created_date_format"), date) }
    }
    iconView.visibility = if (iconVisible) View.VISIBLE else View.INVISIBLE
    // Rows are reused, so the old listener and clickability are cleared before an admin row may
    // set them again.
    titleText.setOnClickListener(null)
    titleText.isClickable = false
    if (DBHelper.libPreferences.isAdmin) {
        when (item.operation) {
            // Only for admins, and only these operation codes make the title clickable.
            0, -1, -2, -3, 50 -> titleText.setOnClickListener(
                HistoryItemClickListener(mainActivity, item, this, sdk)
            )
        }
    }
}
