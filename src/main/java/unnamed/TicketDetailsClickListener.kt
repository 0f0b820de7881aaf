/*
 * Shows a detail dialog for one purchased ticket when the bound view is clicked. Each click
 * inflates a fresh detail layout and fills it from the PurchaseItem, the service, and SDK texts
 * looked up by key. It then shows the layout in a MaterialAlertDialog. When the purchase has
 * refund data, a refund button passes the item binding, SDK and purchase to an ActionClickListener
 * of type 1.
 */
package unnamed

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogTicketItemBinding
import by.sydetro.android.troika.app.databinding.DialogTicketWithDetailBinding
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.util.Date

class TicketDetailsClickListener(
    val purchase: PurchaseItem,
    val binding: DialogTicketItemBinding,
    val sdk: TroikaSDK,
    val service: TicketAvailableService,
    val formattedPrice: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        val rootLayout = binding.root
        // Inflated without a parent, so the dialog attaches it when it takes it as its view.
        val detailBinding = DialogTicketWithDetailBinding.bind(
            LayoutInflater.from(rootLayout.context).inflate(R.layout.dialog_ticket_with_detail, null, false)
        )
        UtilityCommon.loadServiceImage(
            rootLayout.context, sdk, detailBinding.qrImage, service
        )
        detailBinding.codeText.text = service.name
        // The price string given to the constructor is put into the SDK text under this key.
        detailBinding.hintText.text = sdk.getFormattedString("payment_service_details_info", formattedPrice)
        val statusText = detailBinding.statusText
        statusText.text = purchase.desc
        detailBinding.titleText.text = sdk.getFormattedString(
            "purchase_history_card_info_new",
            purchase.cardNumber
        )
        // View names don't match their content: dateText and amountText get label texts, while
        // numberText and labelText get the order and transaction ids.
        detailBinding.dateText.text = sdk.getParam("troika_details_success_order_label")
        detailBinding.numberText.text = purchase.orderId
        detailBinding.amountText.text = sdk.getParam("troika_details_success_transaction_label")
        detailBinding.labelText.text = purchase.transactionId
        val priceText = detailBinding.priceText
        priceText.text = sdk.getParam("troika_details_success_payment_card_label")
        // Both are hidden, so the card label set on priceText above is not displayed.
        detailBinding.timeText.visibility = View.GONE
        priceText.visibility = View.GONE
        detailBinding.infoText.text = sdk.getParam("troika_details_success_timestamp_label")
        // purchase.created is read as epoch milliseconds and formatted with the pattern held in
        // the SDK parameter.
        detailBinding.noteText.text = DateFormat.format(
            sdk.getParam("last_transit_date_format"), Date().apply {
                time = purchase.created
            }
        ).toString()
        // Without refund data, the details layout keeps the visibility it was inflated with, and
        // no refund button is wired.
        if (purchase.refundData.isNotEmpty()) {
            detailBinding.detailsLayout.visibility = View.VISIBLE
            val button = detailBinding.actionButton
            button.text = sdk.getParam("fps_refund_title")
            button.setOnClickListener(ActionClickListener(1, binding, sdk, purchase))
        }
        // Not cancelable, so only the OK button closes the detailBinding.
        MaterialAlertDialogBuilder(rootLayout.context)
            .setView(detailBinding.root)
            .setPositiveButton(android.R.string.ok, DialogDismissListener2(17))
            .setCancelable(false)
            .show()
    }
}
