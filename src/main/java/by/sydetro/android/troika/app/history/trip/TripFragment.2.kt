package by.sydetro.android.troika.app.history.trip

import android.graphics.Color
import android.graphics.Typeface
import android.text.format.DateFormat
import android.view.View
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import java.util.Date
import unnamed.HistoryItemClickListener
import unnamed.StationListCallback

/**
 * Binds one history row. Only a "tat" transport skips the shadow, the station-list lookup and the
 * click listener.
 */
fun bindHistoryItem(
    binding: ItemHistoryBinding,
    item: HistoryItem,
    mainActivity: TroikaActivity
) {
    val date = item.lastTransitTime
    val regular = Typeface.DEFAULT_BOLD
    binding.titleText.typeface = regular
    binding.dateText.typeface = regular
    binding.amountText.typeface = regular
    val sdk: TroikaSDK = mainActivity.getTroikaSDK()
    binding.statusText.text = item.cardNumber
    binding.titleText.text = sdk.getFormattedText(
        "history_item_validator",
        item.validator
    )
    // Holds "-" unless a transit time is set, and ends up in balanceText, not dateText. The lambda
    // parameter on the split below shadows it.
    var type = "-"
    val transport = item.transport
    transport?.also {
        if (it.isNotEmpty()) {
            // Each dash-separated part is looked up on its own, so "bus-tram" shows getText("bus")
            // + " - " + getText("tram"). A null or empty transport leaves dateText unchanged.
            binding.dateText.text = it.split("-").map { type ->
                sdk.getText(type)
            }.joinToString(" - ")
        }
    }
    if (transport == "tat") {
        binding.amountText.text = "-"
    } else {
        binding.titleText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        binding.dateText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        binding.amountText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        val routeListLtr: MutableList<String> = java.util.ArrayList()
        val callback = StationListCallback(
            mainActivity,
            routeListLtr,
            binding,
            sdk
        )
        val sector = item.sector
        // Validator ids that are empty or contain "x" have no station list to load
        if (item.validator.contains("x") || item.validator.isEmpty()) {
            callback.onSuccess(java.util.ArrayList())
        } else {
            sdk.getStationList(item.validator.toInt(), sector, callback)
        }
        binding.rootLayout.setOnClickListener(
            HistoryItemClickListener(
                item,
                sdk,
                mainActivity,
                isLtrRoute = false,
                routeListLtr
            )
        )
    }
    // Zero or negative times keep the "-" placeholder.
    if (date > 0) {
        val formatString = sdk.getText("last_transit_date_format")
        val dateValue = Date()
        dateValue.time = date
        type = DateFormat.format(formatString, dateValue).toString()
    }
    binding.balanceText.text = type
    binding.iconView.visibility = View.GONE
}
