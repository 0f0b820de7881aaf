/*
 * Completes a feedback comment request through bridge.handleResponse, passing false like the other
 * feedback callbacks. The first runnable is built from the push token and type, comment, uid and
 * callback; the second from the callback and the response. On error, the transaction is delayed
 * and the caller notified.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import unnamed.MultiTaskRunnable
import unnamed.SalePointTask

class FeedbackCommentHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val pushToken: String?,
        private val pushTokenType: String?,
        private val comment: String?,
        private val uid: String?,
        private val callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
) : HTTPService.Callback<FeedbackResponse<Any>> {

    override fun onSuccess(response: FeedbackResponse<Any>) {
        bridge.handleResponse(response, false,
                SalePointTask(bridge, pushToken, pushTokenType, comment, uid, callback, 1),
                MultiTaskRunnable(11, callback, response))
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
