package by.sydetro.android.troika.troikasdk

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
        Timber.tag(sdk.tag).e(e)
        // An unconfirmed check saves the session with only its id, order id and session uid before
        // the error is forwarded.
        if (e is CheckUnconfirmedException) {
            sdk.saveSession(
                SessionItem(
                    0,
                    sdk.salePointTransaction().sessionId,
                    sdk.salePointTransaction().paymentDetails.orderId,
                    "",
                    "",
                    "",
                    "",
                    sdk.sessionUid()),
                false
            )
        }
        callback.onError(e)
    }

    override fun onResult(result: Tickets) {
        sdk.timers.cancelTimer(TimerType.checkTicketsTimer)
        // Every card's parse error is reset to Initial before the refresh, so earlier errors are
        // not carried over.
        sdk.troikaCards().forEach {
            it.value.updateParseError(
                TicketParseError.Initial,
                Exception()
            )
        }
        sdk.refreshCards(sdk.troikaCards(), true)
        sdk.validateTickets(callback)
        // After validation has started, a required sync clears the transaction and marks the
        // session inactive.
        if (sdk.isSyncRequired()) {
            sdk.salePointTransaction().clear()
            sdk.sessionActive = false
        }
        // The result is discarded; only the request itself is wanted.
        sdk.getActiveRecurrentOrders(
            true,
            EmptyActiveOrdersCallback()
        )
    }
}
