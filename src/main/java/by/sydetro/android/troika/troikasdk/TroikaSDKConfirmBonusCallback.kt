/*
 * Receives the reply to a bonus confirmation request. Both outcomes first cancel the write-ticket
 * timer and log it, so the timer cannot fire after a reply; success then shows the bonus
 * callback's recurrent order, and failure goes to the SDK exception handler.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class TroikaSDKConfirmBonusCallback(private val sdk: TroikaSDK, private val bonusCallback: WriteTicketBonusCallback) : SalePoint.SalePointCallback<String> {
    override fun onResult(result: String) {
        sdk.timers.cancelTimer(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "write timer canceled (confirmBonus onResult)")
        bonusCallback.paymentCallback.showSuccess(bonusCallback.recurrentOrder)
    }

    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "write timer canceled (confirmBonus onFail)")
        sdk.handleException(e, bonusCallback, true)
    }
}
