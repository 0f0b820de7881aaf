/*
 * Completes a close-session request and turns the reply into a TransactionStatusCloseResponse for
 * the caller. On success, it marks the bridge's session status finished and reports the session's
 * order id and confirm type first. It then maps the raw response data onto the result type and
 * parses the embedded status body into tickets. Last, it copies service id, amount and transaction
 * id into the bridge's payment details and hands the result over. On error, it delays the
 * transaction, reports the error and logs it through the bridge.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class CloseSessionHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val callback: SalePoint.WriteCallback<TransactionStatusCloseResponse>,
        private val orderId: String,
        private val session: SessionItem
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onSuccess(response: BaseResponse<LinkedTreeMap<String, Any>>) {
        // onSession is reported before any parsing, so it fires even if a later parse step throws
        // and onResult is never reached.
        bridge.transaction.sessionStatus.isFinished = true
        val confirmType = session.confirmType
        callback.onSession(orderId, confirmType)
        // response.data is a Gson map, so it is written back to JSON and read as the typed model.
        // If data is null, toJson gives "null", fromJson returns null, and the elvis falls back to
        // an empty default instance.
        var result = Gson().fromJson<TransactionStatusCloseResponse>(Gson().toJson(response.data), TransactionStatusCloseResponse::class.java) ?: TransactionStatusCloseResponse()

        // clStatusResponse holds a JSON string of its own, which is parsed here; Gson returns null
        // for a null string.
        val body = Gson().fromJson<ClStatusResponse.Body>(result.clStatusResponse, ClStatusResponse.Body::class.java)
        // The true flag is passed through unchanged to parseTickets.
        result.tickets = bridge.parseTickets(body, true)
        // The payment details are filled in before onResult, so code run from the callback already
        // sees these values on the shared transaction.
        bridge.transaction.paymentDetails.serviceId = result.serviceId
        bridge.transaction.paymentDetails.amount = result.amount
        bridge.transaction.paymentDetails.transactionId = result.transactionId
        callback.onResult(result)
    }

    override fun onError(e: Exception) {
        // The order is delay, then notify, then log; logAndNotify also gets the callback along
        // with an error code built from the exception.
        bridge.delayTransaction(e, true)
        callback.onError(e)
        bridge.logAndNotify("Exception", "${Utility.toErrorCode(e)}. error: ${e.message}", null, callback)
    }
}
