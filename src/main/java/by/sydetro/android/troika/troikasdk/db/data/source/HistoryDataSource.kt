package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread

import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem

interface HistoryDataSource {

    /**
     * loadHistory calls at most one of these per request, always on a worker thread.
     */
    interface LoadHistoryItemsCallback {

        @WorkerThread
        fun onNoHistory()

        @WorkerThread
        fun onHistoryLoaded(items: List<GroupedHistoryItem>)
    }

    /**
     * Same contract as the grouped callback, but receives the flat HistoryItem list.
     */
    interface LoadHistoryItemsCallbackNoGroupping {

        @WorkerThread
        fun onNoHistory()

        @WorkerThread
        fun onHistoryLoaded(items: List<HistoryItem>)
    }

    interface DeleteHistoryCallback {
        // added for app-hf: used by app/history/HistoryViewModel.kt (DeleteHistoryCallback)
        /** The rows are deleted; called on the repository's thread. */
        fun onDeleted() {}
    }
}
