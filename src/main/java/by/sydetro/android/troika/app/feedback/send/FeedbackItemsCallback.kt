/*
 * Receives the SDK's feedback item list but ignores both the items and any error, so neither
 * outcome has an effect.
 */
package by.sydetro.android.troika.app.feedback.send

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem

class FeedbackItemsCallback : SDKService.FeedbackCallback<List<FeedbackItem>> {
    override fun onSuccess(newFeedbackItems: List<FeedbackItem>) {
    }

    override fun onError(e: Exception) {
    }
}
