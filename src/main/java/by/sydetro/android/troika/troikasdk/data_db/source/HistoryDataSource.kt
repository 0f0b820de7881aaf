/*
 * Callback contracts that history loads and deletes report through: grouped items or an empty
 * signal, and completion of a delete.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.data_db.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.data_db.HistoryItem

interface HistoryDataSource {
    interface LoadHistoryItemsCallback {
        fun onHistoryLoaded(history: List<GroupedHistoryItem>)
        fun onHistoryEmpty()
    }

    /**
     * Same contract as LoadHistoryItemsCallback, but it delivers the raw HistoryItem list without
     * grouping.
     */
    interface LoadHistoryItemsCallbackNoGroupping {
        fun onHistoryLoaded(history: List<HistoryItem>)
        fun onHistoryEmpty()
    }

    interface DeleteHistoryCallback {
        fun onDeleted()
    }
}
