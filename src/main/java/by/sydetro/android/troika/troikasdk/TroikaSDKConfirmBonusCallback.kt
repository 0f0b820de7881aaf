package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

/**
 * Finishes a bonus confirmation. Both outcomes cancel the write-ticket timer first, so it cannot
 * fire after the confirmation has settled.
 */
class TroikaSDKConfirmBonusCallback(private val sdk: TroikaSDK, private val bonusCallback: TroikaSDKWriteTicketBonusCallback) : SalePoint.SalePointCallback<String> {
    override fun onResult(result: String) {
        sdk.timerManager.cancel(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "write timer canceled (confirmBonus onResult)")
        bonusCallback.paymentCallback.onCloseData(bonusCallback.recurrentOrder)
    }

    override fun onError(e: Exception) {
        sdk.timerManager.cancel(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "write timer canceled (confirmBonus onFail)")
        sdk.finishWithError(e, bonusCallback, true)
    }
}
