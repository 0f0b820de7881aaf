package by.sydetro.android.troika.app.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val troikaSDK: TroikaSDK
) : ViewModel() {

    val feedbackLiveData = MutableLiveData<Any>()
    val historyLiveData = MutableLiveData<List<String>>()

    /**
     * The runnable runs only from onDeleted, on whatever thread delivers that callback.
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
     * Unlike the method above, this deletes by row id through the repository directly, not through
     * the SDK call.
     */
    fun deleteFeedbackItemsById(runnable: Runnable, id: Long) {
        val callback = object : FeedbackDataSource.DeleteFeedbackItemsCallback {
            override fun onDeleted() {
                runnable.run()
            }
        }
        troikaSDK.getFeedbackRepository().deleteFeedbackItemsById(id, callback)
    }

    fun feedbackDelete(channelId: String, parentFeedbackId: String, callback: SDKService.FeedbackCallback) {
        troikaSDK.feedbackDelete(channelId, parentFeedbackId, callback)
    }

    fun loadFeedback(category: String, keyword: String) {
        val callBack = object: FeedbackDataSource.LoadFeedbackItemsCallback {

        }
        troikaSDK.getFeedbackRepository().loadFeedback(category, keyword, callBack)
    }
}
