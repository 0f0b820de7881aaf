package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread

/**
 * Groups the feedback callback types; only the delete callback declares a method.
 */
interface FeedbackDataSource {

    interface LoadFeedbackItemsCallback {

    }

    interface LoadSimpleFeedbackItemsCallback {

    }

    interface DeleteFeedbackItemsCallback {

        /**
         * Invoked on a background thread; post to the main thread before touching views.
         */
        @WorkerThread
        fun onDeleted()
    }
}
