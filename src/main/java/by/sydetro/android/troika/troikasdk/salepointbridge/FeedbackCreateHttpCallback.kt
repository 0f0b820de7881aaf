/*
 * Completes a create-feedback request. On success, bridge.handleResponse is given a runnable that
 * repeats createFeedback with every stored argument, plus a second runnable built from the
 * callback and the response. On error, the bridge delays the transaction before the caller is
 * told. All ten constructor values are kept only so that the request can be sent again unchanged.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import unnamed.MultiTaskRunnable

class FeedbackCreateHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val sessionId: String,
        private val orderId: String,
        private val comment: String,
        private val uid: String?,
        private val body: String,
        private val message: String,
        private val feedbackType: FeedbackType,
        private val extras: Map<*, *>?,
        private val callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
) : HTTPService.Callback<FeedbackResponse<Any>> {
    override fun onSuccess(response: FeedbackResponse<Any>) {
        // The first runnable re-issues createFeedback with the same arguments and callback. Which
        // runnable runs is decided inside handleResponse. The false flag matches the other
        // feedback callbacks.
        bridge.handleResponse(response, false, {
            bridge.createFeedback(sessionId, orderId, comment, uid, body, message, feedbackType, extras, callback)
        }, MultiTaskRunnable(12, callback, response))
    }

    /**
     * Errors take no part in handleResponse; they are never retried here.
     */
    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
