package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

/**
 * Groups the feedback callback types; the interface itself declares no methods.
 */
interface FeedbackDataSource {

    interface LoadFeedbackItemsCallback {

        /** The stored messages, grouped by channel (and by request in channel "_3f"). */
        fun onLoaded(feedbackItems: List<GroupedFeedbackItem>)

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
