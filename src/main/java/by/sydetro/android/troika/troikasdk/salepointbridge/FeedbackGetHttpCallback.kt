/*
 * Completes a request that fetches the feedback list. On success, bridge.handleResponse gets a
 * runnable that calls getFeedback again with the same session id, order id, uid, hidden flag,
 * locale and callback, plus a second runnable built from the callback and the response. On error,
 * the exception is passed on directly without delayTransaction.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import unnamed.MultiTaskRunnable

class FeedbackGetHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val sessionId: String?,
        private val orderId: String?,
        private val uid: String,
        private val includeHidden: Boolean,
        private val locale: String?,
        private val callback: SalePoint.SalePointCallback<ArrayList<FeedbackGetResponse>>
) : HTTPService.Callback<BaseResponse<ArrayList<FeedbackGetResponse>>> {
    override fun onSuccess(response: BaseResponse<ArrayList<FeedbackGetResponse>>) {
        // A repeat made through the first runnable sends this same callback again, so the caller
        // may receive its result from that later request.
        bridge.handleResponse(response, false, {
            bridge.getFeedback(sessionId, orderId, uid, includeHidden, locale, callback)
        }, MultiTaskRunnable(14, callback, response))
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
