/*
 * Delete callback that reloads the presenter's list with the loading indicator shown; presenter
 * must be assigned before deletion completes.
 */
package by.sydetro.android.troika.app.feedback.main

import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackDataSource

class FeedbackMainPresenterDeleteCallback : FeedbackDataSource.DeleteFeedbackItemsCallback {
    lateinit var presenter: FeedbackMainPresenter

    override fun onFeedbackItemsDeleted() {
        presenter.loadFeedback(true)
    }
}
