/*
 * Passes the sale point's reply to a feedback creation request on to the SDK feedback callback,
 * results and exceptions alike, without changing them.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class TroikaSDKFeedbackCreateCallback(private val callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) : SalePoint.SalePointCallback<FeedbackResponse<Any>> {
    override fun onResult(result: FeedbackResponse<Any>) {
        callback.onSuccess(result)
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
