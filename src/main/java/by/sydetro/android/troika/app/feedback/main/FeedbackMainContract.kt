/*
 * Contract for the feedback list screen: the view shows grouped feedback and a loading state, and
 * the presenter deletes one thread by channel and feedback id.
 */
package by.sydetro.android.troika.app.feedback.main

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

interface FeedbackMainContract {
    interface View : BaseView<Presenter> {
        fun showFeedback(pushItems: List<GroupedFeedbackItem>)
        fun showLoading(active: Boolean)
    }

    interface Presenter : BasePresenter {
        fun deleteFeedback(
            channelId: String,
            feedbackId: String,
        )
    }
}
