/*
 * Forwards the sale point's reply to a feedback comment request to the SDK feedback callback:
 * results to onSuccess and exceptions to onError, both unchanged.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class TroikaSDKFeedbackCommentCallback(private val callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) : SalePoint.SalePointCallback<FeedbackResponse<Any>> {
    override fun onResult(result: FeedbackResponse<Any>) {
        callback.onSuccess(result)
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
