/*
 * Completes a delete-feedback request for one feedback id through bridge.handleResponse with the
 * false flag. The first runnable is built from bridge, feedbackId and callback; the second from
 * callback and response. On error, the transaction is delayed and the caller gets the exception.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import com.google.gson.internal.LinkedTreeMap
import unnamed.MultiTaskRunnable
import unnamed.SwitchRunnable

class FeedbackDeleteHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val feedbackId: String,
        private val callback: SalePoint.SalePointCallback<String>
) : HTTPService.Callback<FeedbackResponse<LinkedTreeMap<String, Any>>> {

    override fun onSuccess(response: FeedbackResponse<LinkedTreeMap<String, Any>>) {
        bridge.handleResponse(response, false,
                SwitchRunnable(17, bridge, feedbackId, callback),
                MultiTaskRunnable(13, callback, response))
    }

    override fun onError(e: Exception) {
        // delayTransaction runs before onError, so the caller is only told once the bridge has
        // already acted on the failure.
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
