/*
 * Reloads the feedback items after local feedback items are deleted, without reporting to any
 * caller.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource

class TroikaSDKFeedbackGetDeleteCallback(private val sdk: TroikaSDK) : FeedbackDataSource.DeleteFeedbackItemsCallback {
    override fun onDeleted() {
        sdk.loadFeedbackItems()
    }
}
