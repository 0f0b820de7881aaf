/*
 * Sets the transaction's session flags from the result of a sector check. Success marks the
 * tickets ready and the card writable, and most errors clear both flags. Every outcome that
 * changes the flags also resets retryCount.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class CheckSectorCallback(val bridge: SalePointBridgeImpl) : SalePoint.SalePointCallback<Tickets> {
    override fun onResult(result: Tickets) {
        bridge.transaction.sessionStatus.isWriteTicketCardState = true
        bridge.transaction.sessionStatus.retryCount = 0
        bridge.transaction.sessionStatus.ticketsReady = true
    }

    override fun onError(e: Exception) {
        if (e is ServerErrorException) {
            // Connection, internal and 533 server errors return early and leave the flags and
            // retry count as they were before the check.
            if (e.responseCode in listOf(TicketGatewayExceptionType.CONNECTION_ERROR.attribute, TicketGatewayExceptionType.INTERNAL_ERROR.attribute, 533)) {
                return
            }
        }
        bridge.transaction.sessionStatus.isWriteTicketCardState = false
        bridge.transaction.sessionStatus.retryCount = 0
        bridge.transaction.sessionStatus.ticketsReady = false
    }
}
