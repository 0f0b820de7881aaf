/*
 * Handles the result of one server delete for a grouped entry. On success it asks the fragment's
 * view model to delete that entry's local items by channel and feedback id, passing the fragment,
 * entry and first entry along. On error it posts a TypedTaskRunnable to the UI thread.
 */
package by.sydetro.android.troika.app.feedback.main

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import unnamed.FeedbackItemRunnable
import unnamed.TypedTaskRunnable

class FeedbackDeleteCallback(
    private val fragment: FeedbackMainFragment,
    private val item: GroupedFeedbackItem,
    private val firstItem: GroupedFeedbackItem
) :
    SDKService.FeedbackCallback<String> {
    override fun onError(exception: java.lang.Exception) {
        fragment.mainActivity.runOnUiThread(TypedTaskRunnable(27, fragment, this))
    }

    override fun onSuccess(feedbackId: String) {
        fragment.viewModel.deleteFeedbackItemsByFeedbackId(
            item.item.channelId,
            item.item.feedbackId,
            FeedbackItemRunnable(fragment, item, firstItem, 0)
        )
    }
}
