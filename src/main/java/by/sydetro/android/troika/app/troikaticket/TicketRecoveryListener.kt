/*
 * Handles the recovery button in the error dialog. A click is ignored once the fragment is
 * detached. Otherwise the dialog is dismissed and tickets are loaded for the position. If any
 * exist, the stored repair response's service id and price are copied into the shared payment
 * details, and the app navigates to restore with Recovery status.
 */
package by.sydetro.android.troika.app.troikaticket

import android.content.DialogInterface

import androidx.navigation.fragment.findNavController

import by.sydetro.android.troika.troikasdk.PaymentStatusType

class TicketRecoveryListener(val fragment: TicketFragment, val position: Int) : (DialogInterface?, Int) -> Unit {

    override fun invoke(dialog: DialogInterface?, which: Int) {
        if (!fragment.isAdded) return
        dialog?.dismiss()
        with(fragment.troikaSDK) {
            if (salePoint.loadTickets(position).tickets.isEmpty()) return
            // The !! throws if no repair response is stored for this position.
            val repaired = transaction().sessionData.repairResponses[position]!!
            paymentDetails.cardType = repaired.mgtServiceId
            paymentDetails.amount = repaired.price
            fragment.findNavController().navigate(TroikaTicketFragmentDirections.actionRestoreTicket(PaymentStatusType.Recovery))
        }
    }

}
