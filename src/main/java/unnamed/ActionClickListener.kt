/*
 * Handles a click in one of three ways chosen by the mode, casting the three constructor arguments
 * to types that depend on it. Mode 0 expects two buttons and a payment status fragment, mode 1 a
 * dialog item binding, the SDK and a purchase, and other modes a ticket fragment, a card and a
 * ticket. The wrong types fail with ClassCastException only when the click arrives.
 */
package unnamed

import android.text.Html
import android.view.View
import android.widget.Button
import by.sydetro.android.troika.app.databinding.DialogTicketItemBinding
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.CheckOrderStatusCallback
import by.sydetro.android.troika.app.fragments.FpsCancelTimer
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.troikaticket.TicketFragment
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Mode 0 cancels a fast payment and rechecks the order, mode 1 shows the refund
 * message of a purchase, any other mode shows a ticket parse error.
 */
class ActionClickListener(
    private val mode: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val progressView = first as Button
                val goBackView = second as Button
                val fragment = third as PaymentStatusFragment
                // Both buttons are hidden whether or not the fragment is still added.
                progressView.setVisible(false)
                goBackView.setVisible(false)
                // The timer is only set up while the fragment is attached, and the remote text
                // must parse as a whole number because toLong throws otherwise.
                if (fragment.isAdded) {
                    val timeout = fragment.getRemoteConfigText("fps_wait_for_cancel_timeout", false).toLong()
                    fragment.stopStatusUpdates()
                    fragment.fpsCancelTimer = FpsCancelTimer(fragment, timeout).start()
                }
                val callback = CheckOrderStatusCallback(fragment, false)
                val sdk = fragment.troikaSDK
                // The order status is requested right away whether or not the fragment is added,
                // with a callback bound to the same fragment.
                sdk.getOrderStatus(callback, false)
            }
            1 -> {
                val binding = first as DialogTicketItemBinding
                val sdk = second as TroikaSDK
                val item = third as PurchaseItem
                // The body is the purchase's refundData parsed as HTML with flags 0, without an
                // image getter or tag handler.
                MaterialAlertDialogBuilder(binding.root.context).setTitle(sdk.getParam("fps_refund_title"))
                    .setMessage(Html.fromHtml(item.refundData, 0, null, null))
                    .setPositiveButton(android.R.string.ok, DialogDismissListener2(18)).show()
            }
            else -> {
                val fragment = first as TicketFragment
                val card = second as TroikaCard
                val ticket = third as Tickets.Ticket
                val cardId = card.sectorNumber
                val ordinal = card.parseError.ordinal
                // Ordinal 6 shows the card's exception message, or the ticket's status message if
                // that is null. Ordinal 7 shows the recovery text, and any other ordinal, for
                // example 3, shows ticket_parse_text.
                val message: String = if (ordinal != 6) {
                    if (ordinal != 7) {
                        fragment.getRemoteConfigText("ticket_parse_text", false)
                    } else {
                        fragment.getRemoteConfigText("ticket_recovery_text", false)
                    }
                } else {
                    card.parseException.message ?: ticket.statusMessage!!
                }
                // The recovery flag comes from comparing with TicketParseError.Recovery, apart
                // from the ordinal checks above.
                val isRecovery = card.parseError == TicketParseError.Recovery
                fragment.showErrorDialog(cardId, fragment.getRemoteConfigText("ticket_parse_title", false), message, isRecovery)
            }
        }
    }
}
