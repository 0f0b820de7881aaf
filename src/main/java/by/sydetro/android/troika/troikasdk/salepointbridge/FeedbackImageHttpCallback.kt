/*
 * Completes a feedback image upload. On success, bridge.handleResponse gets a runnable that calls
 * uploadFeedbackImage again with the same nullable arguments and callback, and a second runnable
 * built from the callback and the response. On error, the bridge delays the transaction before the
 * caller is notified.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import unnamed.MultiTaskRunnable

class FeedbackImageHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val sessionId: String?,
        private val orderId: String?,
        private val uid: String?,
        private val body: String?,
        private val message: String?,
        private val callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
) : HTTPService.Callback<FeedbackResponse<Any>> {
    override fun onSuccess(response: FeedbackResponse<Any>) {
        bridge.handleResponse(response, false,
                Runnable { bridge.uploadFeedbackImage(sessionId, orderId, uid, body, message, callback) },
                MultiTaskRunnable(15, callback, response))
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
