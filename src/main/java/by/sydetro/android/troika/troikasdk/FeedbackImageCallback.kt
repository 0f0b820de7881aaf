/*
 * Passes a feedback image request's outcome straight through, giving the response to onSuccess and
 * any exception to onError of the wrapped callback.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class FeedbackImageCallback(
   val callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>,
) : SalePoint.SalePointCallback<FeedbackResponse<Any>>{

    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onResult(result: FeedbackResponse<Any>) {
        callback.onSuccess(result)
    }
}
