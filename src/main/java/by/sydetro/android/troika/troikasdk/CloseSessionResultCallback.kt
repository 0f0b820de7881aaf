/*
 * Relays the outcome of closing a payment session to the caller's callback, doing the SDK's
 * bookkeeping first. onSessionClosed records an operation and onCloseResult records a
 * confirmation; onCloseResult also completes and clears the session before the payment-specific
 * method is invoked.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.exceptions.UserException

class CloseSessionResultCallback(
    private val callback: SDKService.Callback,
    private  val errorMessage: String,
    val sdk: TroikaSDK,
    private val saveCard: Boolean
) : SDKService.CloseSessionCallback {

    override fun onSessionClosed(message: String?) {
        sdk.insertOperation(sdk.getExtendedTicketNumber(), 41, sdk.domainsHierarchy.currentDc, sdk.transaction().paymentDetails.amount, null, 0, message)
        // If the callback is not a PaymentCallback, the cast fails and the Throwable catch drops
        // it, so the caller hears nothing.
        try {

            (callback as SDKService.PaymentCallback).onPaymentUrl(message)

        } catch (ignored: Throwable) {
        }
    }

    override fun onError(e: Exception) {
        sdk.handleException(e, sdk.mPaymentCallback, false)
        callback.onError(UserException(e.message))
    }

    override fun onCloseResult(sessionId: String, orderId: String, type: String) {
        sdk.completeSession(sessionId, saveCard)
        sdk.clearSession(sessionId)
        sdk.insertConfirm(sdk.getExtendedTicketNumber(), type, sdk.domainsHierarchy.currentDc, sdk.transaction().paymentDetails.amount)
        try {
            (callback as SDKService.PaymentCallback).onPaymentResult(sessionId, orderId, type)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Any close data is reported as a failure carrying the constructor's errorMessage, and the
     * data itself is not used.
     */
    override fun onCloseData(recurrentOrderData: RecurrentOrderData) {
        callback.onError(UserException(errorMessage))
    }
}
