package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TicketGatewayExceptionType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class CheckSectorCallback(val bridge: SalePointBridgeImpl) : SalePoint.SalePointCallback<Tickets> {
    override fun onResult(result: Tickets) {
        bridge.transaction.mfcReadWriter.written = true
        // A successful check also resets the attempt counter.
        bridge.transaction.mfcReadWriter.attempts = 0
        bridge.transaction.sessionStatus.ticketsReady = true
    }

    override fun onError(e: Exception) {
        if (e is ServerErrorException) {
            // Connection, internal and 533 server errors return early, leaving the written and
            // ready flags as they were.
            if (e.responseCode in listOf(TicketGatewayExceptionType.CONNECTION_ERROR.code, TicketGatewayExceptionType.INTERNAL_ERROR.code, 533)) {
                return
            }
        }
        // Any other failure marks the tickets as not written and not ready.
        bridge.transaction.mfcReadWriter.written = false
        bridge.transaction.mfcReadWriter.attempts = 0
        bridge.transaction.sessionStatus.ticketsReady = false
    }
}
