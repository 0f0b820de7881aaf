/*
 * Handles the reply to a cl_confirm request. Replies go to bridge.handleResponse with a runnable
 * that calls clConfirm again and with a SwitchRunnable2 built from the reply. Failures clear
 * inProgress. Server errors are reported once through onTransactionError. Other errors call
 * clConfirm again after 1000 ms while canRetry() holds, and then end with a clarify report and
 * onError.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusRequest
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import timber.log.Timber

import unnamed.SwitchRunnable2

class ClConfirmHttpCallback(
        val bridge: SalePointBridgeImpl,
        val orderId: String,
        val writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>,
        val sessionId: String,
        val request: TransactionStatusRequest.TransactionStatusBodyRequest,
        val authCode: String
) : HTTPService.Callback<BaseResponse<TransactionStatusResponse>> {

    override fun onSuccess(result: BaseResponse<TransactionStatusResponse>) {
        bridge.handleResponse(result, false, Runnable { bridge.clConfirm(orderId, writeCallback) }, SwitchRunnable2(bridge, result, writeCallback, sessionId))
    }

    override fun onError(e: Exception) {
        val transaction = bridge.transaction
        transaction.sessionStatus.inProgress = false
        // Server errors are not retried; they are reported with the current session and order through
        // onTransactionError.
        if (e is ServerErrorException) {
            bridge.logAndNotify("ServerErrorException", "code = ${e.responseCode}. error: ${e.response?.errMsg}", null, writeCallback)
            Timber.e(e)
            // This branch calls only onTransactionError, never onError, and it passes the
            // transaction's current session id and order number.
            writeCallback.onTransactionError(transaction.sessionId, transaction.paymentDetails.orderNumber, "cl_confirm", e.message
                    ?: "", e, bridge.encryptData(request.toString()))
        } else {
            bridge.logAndNotify("Exception", "${Utility.toErrorCode(e)}. error: ${e.message}", null, writeCallback)
            // Each retry raises retryCount and returns without calling onError, so the caller
            // hears nothing until the retries run out.
            if (transaction.sessionStatus.canRetry()) {
                transaction.sessionStatus.retryCount++
                DBHelper.runDelayed(1000, Runnable { bridge.clConfirm(orderId, writeCallback) })
                return
            } else {
                // The request is marked with isClarify Y before it is encrypted for the report,
                // and the captured sessionId and authCode are passed in the session and order
                // positions.
                transaction.startNewSession(null)
                request.setIsClarify("Y")
                writeCallback.onTransactionError(sessionId, authCode, "cl_confirm", e.message
                        ?: "", e, bridge.encryptData(request.toString()))

                // In test mode, the transaction gets the captured sessionId back and authCode
                // becomes its order number, after the new session has been started.
                if (DBHelper.libPreferences.confirmExTest) {
                    transaction.sessionId = ""
                    transaction.updateSessionId(sessionId)
                    transaction.paymentDetails.orderNumber = authCode
                    Timber.i("confirmExTest. onError checkConfirmExIteration = false")
                }
                writeCallback.onError(e)
            }
        }
    }

}
