/*
 * Handles the reply to a cl_cancel request. Replies go to bridge.handleResponse with a runnable
 * (code 4) and a SalePointTask built from the reply. Failures clear inProgress. After that, a
 * requested cancel is reported, and typed errors are reported without a retry. Other errors are
 * retried after 100 ms while canRetry() holds; once it fails, a new session is started and a
 * transaction error is reported.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import unnamed.SalePointCallbackRunnable
import unnamed.SalePointTask

class ClCancelHttpCallback(
        val bridge: SalePointBridgeImpl,
        val exception: Exception,
        val writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>,
        val sessionId: String,
        val terminalId: String,
        val orderId: String,
        val phone: String
) : HTTPService.Callback<BaseResponse<TransactionStatusResponse>> {
    override fun onSuccess(result: BaseResponse<TransactionStatusResponse>) {
        bridge.handleResponse(result, false, SalePointCallbackRunnable(bridge, exception, writeCallback, 4), SalePointTask(bridge, sessionId, writeCallback, terminalId, exception, result))
    }

    override fun onError(e: Exception) {
        val transaction = bridge.transaction
        transaction.sessionStatus.inProgress = false
        // A cancel requested by the caller comes first: it is reported as
        // TransactionCanceledException, and no delay or retry follows.
        if (transaction.sessionStatus.isCancelRequested) {
            writeCallback.onError(TransactionCanceledException(e.message.orEmpty()))
            Thread.currentThread().interrupt()
            return
        }
        // A null message makes this comparison false, so the transaction is delayed only when a
        // message exists and does not contain this text.
        if (e.message?.contains("Can't cancel FPS order without user name and user phone") == false) {
            bridge.delayTransaction(e, true)
        }
        // Server, recurrent-payment and Troika errors are logged and passed to onError without a
        // retry.
        if (e is ServerErrorException) {
            bridge.logAndNotify("ServerErrorException", "code = ${e.responseCode}. error: ${e.message} data: ${e.response?.data}}", null, writeCallback)
            writeCallback.onError(e)
        } else if (e is PaymentRecurrentException) {
            bridge.logAndNotify("PaymentRecurrentException", "code = 533. error: ${e.message}", null, writeCallback)
            writeCallback.onError(e)
        } else if (e is TroikaErrorException) {
            bridge.logAndNotify("TroikaErrorException", "code = ${e.exceptionType}. error: ${e.message}", null, writeCallback)
            writeCallback.onError(e)
        } else {
            // For any other error, retryCount is raised and the runnable with code 5 is scheduled
            // 100 ms later, and then the failure is logged.
            if (transaction.sessionStatus.canRetry()) {
                transaction.sessionStatus.retryCount++
                DBHelper.runDelayed(100, SalePointCallbackRunnable(bridge, exception, writeCallback, 5))
                Thread.currentThread().interrupt()
                bridge.logAndNotify("Exception", "${Utility.toErrorCode(e)}. error: ${e.message}", null, writeCallback)
            } else {
                // Once retries run out, the session is reset before the error is reported, and the
                // confirmation code is built with the flag Y for this phone and order.
                transaction.startNewSession(null)
                writeCallback.onTransactionError(sessionId, orderId, "cl_cancel", e.message
                        ?: "", exception, bridge.getConfirmationCode(ConfirmType.cl_cancel, phone, orderId, "Y"))
                writeCallback.onError(e)
                bridge.logAndNotify("Exception", "${Utility.toErrorCode(e)}. error: ${e.message}", null, writeCallback)
            }
        }
    }
}
