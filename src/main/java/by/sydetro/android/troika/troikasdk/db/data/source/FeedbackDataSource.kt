package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

/**
 * Groups the feedback callback types; only the delete callback declares a method.
 */
interface FeedbackDataSource {

    interface LoadFeedbackItemsCallback {

        // added for app-hf: used by app/feedback/FeedbackViewModel.kt (FeedbackRepository.loadFeedback)
        /** The stored messages, grouped by channel (and by request in channel "_3f"). */
        fun onLoaded(feedbackItems: List<GroupedFeedbackItem>)

        fun onEmpty()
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
