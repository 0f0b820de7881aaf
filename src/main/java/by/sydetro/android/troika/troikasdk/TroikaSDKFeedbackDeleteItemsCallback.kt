/*
 * Runs once local feedback items are deleted: it reloads the feedback items, then hands the caller
 * the server result it was built with.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource

class TroikaSDKFeedbackDeleteItemsCallback(private val sdk: TroikaSDK,
                                           private val callback: SDKService.FeedbackCallback<String>,
                                           private val result: String) : FeedbackDataSource.DeleteFeedbackItemsCallback {
    override fun onDeleted() {
        sdk.loadFeedbackItems()
        callback.onSuccess(result)
    }
}
