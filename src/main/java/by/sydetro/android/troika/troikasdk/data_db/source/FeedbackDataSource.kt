/*
 * Declares the callbacks FeedbackRepository uses: grouped and simple feedback lists each get
 * onLoaded or onEmpty, and deletions get onDeleted.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

/**
 * Provides access to feedback items.
 */
interface FeedbackDataSource {

    interface LoadFeedbackItemsCallback {

        fun onLoaded(feedbackItems: List<*>)

        fun onEmpty()
    }

    interface DeleteFeedbackItemsCallback {

        fun onDeleted()
    }

    interface LoadSimpleFeedbackItemsCallback {

        fun onLoaded(feedbackItems: List<*>)

        fun onEmpty()
    }
}
