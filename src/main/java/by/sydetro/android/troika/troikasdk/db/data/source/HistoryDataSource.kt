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

    /**
     * onDeleted does nothing unless overridden, so a caller that does not wait may pass an empty
     * object.
     */
    interface DeleteHistoryCallback {
        fun onDeleted() {}
    }
}
