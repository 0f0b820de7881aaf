/*
 * On a successful server delete, local items for the feedback and item id are removed first, and
 * the server reply reaches the caller only after that. Errors skip the local delete.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class TroikaSDKFeedbackDeleteCallback(private val sdk: TroikaSDK, private val feedbackId: String, private val itemId: String, private val callback: SDKService.FeedbackCallback<String>) : SalePoint.SalePointCallback<String> {
    override fun onResult(result: String) {
        sdk.deleteFeedbackItemsByFeedbackId(feedbackId, itemId, TroikaSDKFeedbackDeleteItemsCallback(sdk, callback, result))
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
