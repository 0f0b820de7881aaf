/*
 * Serves the feedback screens by passing requests to the SDK and its feedback repository. Loaded
 * feedback groups go into feedbackLiveData. The history's card numbers go into historyLiveData,
 * which a FeedbackHistoryCallback built on this view model fills. Deletions and server calls
 * report back only through the runnable or callback the caller passes, and no other state is kept
 * here.
 */
package by.sydetro.android.troika.app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val troikaSDK: TroikaSDK
) : ViewModel() {

    /**
     * This is set with value, not postValue, so loadFeedback's callback must run on the main
     * thread. An empty result becomes an empty list rather than null.
     */
    val feedbackLiveData = MutableLiveData<List<GroupedFeedbackItem>>()
    /**
     * FeedbackHistoryCallback posts here each card number once, newest first, with excluded
     * operations removed.
     */
    val historyLiveData = MutableLiveData<List<String>>()

    /**
     * The runnable runs only when the SDK calls onDeleted, and this method adds no other signal.
     */
    fun deleteFeedbackItemsByFeedbackId(channelId: String, feedbackId: String, runnable: Runnable) {
        val callback = object : FeedbackDataSource.DeleteFeedbackItemsCallback {
            override fun onDeleted() {
                runnable.run()
            }
        }

        troikaSDK.deleteFeedbackItemsByFeedbackId(channelId, feedbackId, callback)
    }

    /**
     * Deletes by local row id directly through the repository. Note that the runnable comes before
     * the id, unlike the channel-based delete.
     */
    fun deleteFeedbackItemsById(runnable: Runnable, id: Long) {
        val callback = object : FeedbackDataSource.DeleteFeedbackItemsCallback {
            override fun onDeleted() {
                runnable.run()
            }
        }
        troikaSDK.feedbackRepository.deleteById(id, callback)
    }

    fun feedbackDelete(channelId: String, parentFeedbackId: String, callback: SDKService.FeedbackCallback<String>) {
        troikaSDK.feedbackDelete(channelId, parentFeedbackId, callback)
    }

    fun loadFeedback(category: String, keyword: String) {
        val callBack = object: FeedbackDataSource.LoadFeedbackItemsCallback {
            override fun onLoaded(feedbackItems: List<GroupedFeedbackItem>) {
                feedbackLiveData.value = feedbackItems
            }

            override fun onEmpty() {
                feedbackLiveData.value = emptyList()
            }
        }
        troikaSDK.feedbackRepository.loadFeedback(category, keyword, callBack)
    }

    /** The cards of the history, latest first, for the card list of the request form. */
    fun loadHistory() {
        troikaSDK.getHistoryItemsNoGroupping(FeedbackHistoryCallback(this), true)
    }

    /** Sends a message into the request feedbackId. */
    fun sendFeedbackComment(feedbackId: String, message: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        // The SDK takes the message before the feedbackId, the reverse of this method's parameter
        // order.
        troikaSDK.feedbackComment(message, feedbackId, callback)
    }

    /** Sends an image (Base64) with its comment into the request feedbackId. */
    fun sendFeedbackImage(comment: String, imageBase64: String, feedbackId: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        troikaSDK.feedbackImage(comment, imageBase64, feedbackId, callback)
    }

    /** Fetches the messages of the request id since updateTimestamp from the server. */
    fun getFeedback(updateTimestamp: String, id: String, close: Boolean, callback: SDKService.FeedbackCallback<List<FeedbackItem>>) {
        troikaSDK.getFeedback(updateTimestamp, id, close, callback)
    }
}
