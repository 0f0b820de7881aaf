package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread

/**
 * Groups the feedback callback types; the interface itself declares no methods.
 */
interface FeedbackDataSource {

    interface LoadFeedbackItemsCallback {

        fun onLoaded(feedbackItems: List<*>)

        fun onEmpty()
    }

    /**
     * Same contract as the grouped loader, but receives the items as the DAO returns them.
     */
    interface LoadSimpleFeedbackItemsCallback {

        fun onLoaded(feedbackItems: List<*>)

        fun onEmpty()
    }

    interface DeleteFeedbackItemsCallback {

        /**
         * Invoked on a background thread; post to the main thread before touching views.
         */
        @WorkerThread
        fun onDeleted()
    }
}
