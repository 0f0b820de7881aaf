/*
 * Ends the available-tickets check. Either outcome first cancels that check's timer and detaches
 * this owner's observers. Success then moves on to ticket validation, and failure goes straight to
 * the tickets callback.
 */
package by.sydetro.android.troika.troikasdk

import androidx.lifecycle.LifecycleOwner

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class CheckAvailableTicketsCallback(
    val troikaSdk: TroikaSDK,
    val owner: LifecycleOwner,
    val ticketsCallback: SDKService.TicketsCallback
) : SalePoint.SalePointCallback<Boolean> {

    override fun onResult(result: Boolean) {
        troikaSdk.timers.cancelTimer(TimerType.checkAvailableTicketsTimer)
        // Success removes only `resultEvent` observers and failure only `errorEvent` observers, in
        // each case just those of this owner.
        troikaSdk.resultEvent.removeObservers(owner)
        troikaSdk.validateTickets(ticketsCallback)
    }

    override fun onError(e: Exception) {
        troikaSdk.timers.cancelTimer(TimerType.checkAvailableTicketsTimer)
        troikaSdk.errorEvent.removeObservers(owner)
        ticketsCallback.onError(e)
    }

}
