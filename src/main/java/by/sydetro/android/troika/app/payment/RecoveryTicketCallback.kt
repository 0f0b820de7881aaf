/*
 * Receives the outcome of restoring a ticket. Success posts the ShowSuccessFrom action, and an
 * error goes to handleWriteError with a null tag. A confirmation is only written to the SDK log at
 * NOTICE level, with the session and order ids.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData

class RecoveryTicketCallback(val viewModel: PaymentViewModel) : SDKService.WriteCallback {

    override fun onError(e: Exception) {
        with(viewModel) {
            handleWriteError(e, null)
        }
    }

    override fun showSuccess(data: RecurrentOrderData) {
        viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.ShowSuccessFrom)
    }

    /** The server took the confirmation of the restored ticket (type is the confirm type). */
    fun onConfirm(sessionId: String, orderId: String, type: String) {
        viewModel.troikaSdk.writeLog("NOTICE", "recovery confirmed: $type", sessionId = sessionId, orderId = orderId)
    }
}
