/*
 * Handles the reply to a cl_delay request. Any successful reply finishes the session, reports the
 * order through onSession when one is known, delays the transaction and returns an empty response.
 * Failures clear inProgress. Unless a cancel was requested, the error is logged and then retried
 * after 100 ms while canRetry() holds. After that, the session is reset and the error is reported
 * in one of two ways, depending on whether sessionId is empty.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import timber.log.Timber

import unnamed.SalePointCallbackRunnable

class ClDelayHttpCallback(
        val bridge: SalePointBridgeImpl,
        val orderId: String,
        val writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>,
        val sessionId: String,
        val request: TransactionStatusRequest.TransactionStatusBodyRequest,
        val exception: Exception
) : HTTPService.Callback<BaseResponse<TransactionStatusResponse>> {

    override fun onSuccess(result: BaseResponse<TransactionStatusResponse>) {
        val transaction = bridge.transaction
        transaction.sessionStatus.inProgress = false
        transaction.sessionStatus.isFinished = true
        // An empty orderId skips onSession, but the result is still delivered.
        if (orderId.isNotEmpty()) {
            writeCallback.onSession(orderId, "cl_delay")
        }
        transaction.delayTransaction()
        // The body of result is not read, and the caller always gets a new empty response.
        writeCallback.onResult(TransactionStatusResponse())
    }

    override fun onError(e: Exception) {
        val transaction = bridge.transaction
        transaction.sessionStatus.inProgress = false
        // A requested cancel ends here with TransactionCanceledException and skips logging and
        // retry.
        if (transaction.sessionStatus.isCancelRequested) {
            writeCallback.onError(TransactionCanceledException(e.message.orEmpty()))
            return
        }
        // Unlike cl_confirm, a server error is reported here and still goes through the retry
        // check below.
        if (e is ServerErrorException) {
            bridge.logAndNotify("ServerErrorException", "code = ${e.responseCode}. error: ${e.response?.errMsg}", null, writeCallback)
            Timber.e(e)
            writeCallback.onTransactionError(orderId, sessionId, "cl_delay", e.message
                    ?: "", e, bridge.encryptData(request.toString()))
        } else {
            bridge.logAndNotify("Exception", "${Utility.toErrorCode(e)}. error: ${e.message}", null, writeCallback)
        }
        if (transaction.sessionStatus.canRetry()) {
            // The runnable with code 6 is scheduled 100 ms later, and this callback reports
            // nothing further for this attempt.
            transaction.sessionStatus.retryCount++
            DBHelper.runDelayed(100, SalePointCallbackRunnable(bridge, exception, writeCallback, 6))
            Thread.currentThread().interrupt()
        } else {
            transaction.startNewSession(null)
            // Without a session id, the transaction is delayed and only onError is called; with
            // one, a clarify request is reported first.
            if (sessionId.isEmpty()) {
                bridge.delayTransaction(e, true)
                writeCallback.onError(e)
            } else {
                request.setIsClarify("Y")
                // Here orderId comes before sessionId, and the exception given at construction is
                // reported instead of e.
                writeCallback.onTransactionError(orderId, sessionId, "cl_delay", e.message
                        ?: "", exception, bridge.encryptData(request.toString()))

                // In test mode after reset(), orderId is selected again as the session and
                // sessionId becomes the order number.
                if (DBHelper.libPreferences.confirmExTest) {
                        transaction.sessionId = ""
                        transaction.updateSessionId(orderId)
                        transaction.paymentDetails.orderNumber = sessionId
                        Timber.i("confirmExTest. onError checkConfirmExIteration = false")
                }
                writeCallback.onError(e)
            }
        }
    }
}
