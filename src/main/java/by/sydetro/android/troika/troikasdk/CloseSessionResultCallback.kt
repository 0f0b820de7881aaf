package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.exceptions.UserException

/**
 * Finishes a payment session. Callbacks that are not PaymentCallback skip the URL and result
 * notifications without error.
 */
class CloseSessionResultCallback(
    private val callback: SDKService.Callback,
    private  val errorMessage: String,
    val sdk: TroikaSDK,
    private val saveCard: Boolean
) : SDKService.CloseSessionCallback {

    override fun onSessionClosed(message: String?) {
        // History is written before the URL is handed on, so it is kept even if the callback
        // throws.
        sdk.addHistoryOperation(sdk.currentCardNumber(), 41, sdk.paymentInfo.amount, null, null, 0, null, message)
        try {

            (callback as SDKService.PaymentCallback).onPaymentUrl(message)

        } catch (ignored: Throwable) {
        }
    }

    override fun onError(e: Exception) {
        sdk.handleError(e, sdk.mPaymentCallback, false)
        callback.onError(UserException(e.message))
    }

    override fun onCloseResult(sessionId: String, orderId: String, type: String) {
        // The session is completed and then released before history and the caller are updated.
        sdk.completeSession(sessionId, saveCard)
        sdk.releaseSession(sessionId)
        sdk.updateHistoryOperation(sdk.currentCardNumber(), type, sdk.paymentInfo.amount)
        try {
            (callback as SDKService.PaymentCallback).onPaymentResult(sessionId, orderId, type)
        } catch (ignored: Throwable) {
        }
    }

    override fun onCloseData(recurrentOrderData: RecurrentOrderData) {
        // Any recurrent order data ends this flow with the preset errorMessage.
        callback.onError(UserException(errorMessage))
    }
}
