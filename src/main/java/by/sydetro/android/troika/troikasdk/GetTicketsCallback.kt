/*
 * Receives the sale point's ticket check result for a tickets callback. On error it cancels the
 * check timer and logs the error. If the check was unconfirmed it saves a mostly blank session
 * item, then forwards the error. On success it resets parse errors on stored tickets, refreshes
 * ticket info and validates tickets through the caller's callback. It starts a fresh session when
 * a sync is required, then refreshes active recurrent orders and discards that result.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.CheckUnconfirmedException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import timber.log.Timber

internal class GetTicketsCallback(
    private val sdk: TroikaSDK,
    private val callback: SDKService.TicketsCallback
) : SalePoint.SalePointCallback<Tickets> {
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.checkTicketsTimer)
        Timber.tag(sdk.logTag).e(e)
        if (e is CheckUnconfirmedException) {
            // Only the session id, order number and session uid are filled in; the id is 0 and the
            // four text fields are empty.
            sdk.saveSessionItem(
                SessionItem(
                    0,
                    sdk.transaction().sessionId,
                    sdk.transaction().paymentDetails.orderNumber,
                    "",
                    "",
                    "",
                    "",
                    sdk.sessionUid())
            )
        }
        callback.onError(e)
    }

    override fun onResult(result: Tickets) {
        sdk.timers.cancelTimer(TimerType.checkTicketsTimer)
        // Every stored ticket's parse error is reset to Initial before the info update.
        sdk.getTicketsData().forEach {
            it.value.updateParseError(
                TicketParseError.Initial,
                Exception()
            )
        }
        sdk.updateTicketsInfo(sdk.getTicketsData(), true)
        sdk.validateTickets(callback)
        // When a sync is required, the session restarts and is marked inactive.
        if (sdk.syncRequired) {
            sdk.transaction().startNewSession(null)
            sdk.sessionActive = false
        }
        sdk.getActiveRecurrentOrders(
            true,
            EmptyActiveOrdersCallback()
        )
    }
}
