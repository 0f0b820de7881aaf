/*
 * Fetches grouped feedback from the SDK and hands it to the view, optionally bracketed by
 * loading-indicator calls. start loads with the indicator, while a finished deletion reloads
 * without it.
 */
package by.sydetro.android.troika.app.feedback.main

import android.content.Context
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data_db.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackDataSource

class FeedbackMainPresenter(
    val view: FeedbackMainContract.View,
    private val troikaSDK: TroikaSDK,
    private val context: Context,
) : FeedbackMainContract.Presenter {

    /**
     * Hides the loading indicator when deletion finishes. This callback then silently reloads the
     * list.
     */
    override fun deleteFeedback(channelId: String, feedbackId: String) {
        val callback = object : FeedbackDataSource.DeleteFeedbackItemsCallback {
            override fun onFeedbackItemsDeleted() {
                view.showLoading(false)
                loadFeedback(false)
            }
        }
        troikaSDK.deleteFeedbackItems(channelId, feedbackId, callback)
    }

    override fun start() {
        // showLoading(true) is sent here and again inside loadFeedback(true).
        view.showLoading(true)
        loadFeedback(true)
    }

    fun loadFeedback(showLoad: Boolean) {
        // With showLoad false, neither loading call is made, so the indicator keeps whatever state
        // it had.
        if (showLoad) view.showLoading(true)
        val callBack = object : FeedbackDataSource.LoadFeedbackItemsCallback {
            override fun onFeedbackItemsLoaded(feedbackItems: MutableList<GroupedFeedbackItem>) {
                if (showLoad) view.showLoading(false)
                view.showFeedback(feedbackItems)
            }

            override fun onDataNotAvailable() {
                if (showLoad) view.showLoading(false)
                // An empty list is shown, so the view drops any previously shown items.
                view.showFeedback(mutableListOf())
            }
        }
        troikaSDK.loadFeedbackItems(callBack)
    }

    fun bindView() {
        // The constructor does not register the presenter, so bindView must be called to link it
        // to the view.
        view.attachPresenter(this)
    }
}
