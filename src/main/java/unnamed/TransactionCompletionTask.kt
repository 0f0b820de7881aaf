/*
 * Finishes a transaction status call on the sale point bridge by clearing the in-progress flag,
 * then branches on whether the response holds data. Without data, the stored exception picks the
 * path. Data-changed or ask-new-ticket errors with the SberTroika provider go to the bridge's
 * write-error handling, wrapped in a DelayWriteCallback. Write-started and write-finished errors
 * are silent, and any other exception reaches onError. With data, the callback receives delay,
 * session and result notices in that order and the session is marked finished. A new session then
 * starts unless the confirm type is got_ticket, cl_error or cl_null.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.exceptions.TroikaAskNewTicketException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaDataChangedException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteFinishedException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteStartedException
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.DelayWriteCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl

class TransactionCompletionTask(val bridge: SalePointBridgeImpl, val it: BaseResponse<TransactionStatusResponse>, val transactionId: String, val onWriteCallback: SalePoint.WriteCallback<TransactionStatusResponse>, val confirmType: ConfirmType, val ex: Exception, val eventType: String, val body: TransactionStatusRequest.TransactionStatusBodyRequest):  Runnable {
    override fun run() {
        val transaction = bridge.transaction
        transaction.sessionStatus.inProgress = false
        if (it.data == null) {
            // An empty transaction id skips the session notice; otherwise the notice carries the
            // confirm type's string form.
            if (transactionId.length > 0) onWriteCallback.onSession(
                transactionId,
                confirmType.toString()
            )
            if ((ex is TroikaDataChangedException || ex is TroikaAskNewTicketException)
                && transaction.ticketProvider == TicketProvider.SberTroika
            ) {
                bridge.onWriteError(
                    DelayWriteCallback(
                        onWriteCallback,
                        ex
                    ), ex
                )
            } else if (ex is TroikaWriteStartedException || ex is TroikaWriteFinishedException) {
                // Write already started or finished: no error is reported
            } else {
                onWriteCallback.onError(ex)
            }
        } else {
            var response = it.data as TransactionStatusResponse? ?: TransactionStatusCloseResponse()
            // The request body's string form goes through encryptData and is sent as the last
            // argument of the delay notice, with null before it.
            val hashValue = bridge.encryptData(body.toString())
            onWriteCallback.onTransactionDelay(transactionId, eventType, "cl_confirm", null, hashValue)
            onWriteCallback.onSession(transactionId, "cl_confirm")
            onWriteCallback.onResult(response)
            transaction.sessionStatus.isFinished = true
            if (confirmType != ConfirmType.got_ticket && confirmType != ConfirmType.cl_error && confirmType != ConfirmType.cl_null)
            {
                transaction.startNewSession(null)
            }
        }
    }
}
