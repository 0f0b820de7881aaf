/*
 * Callback contracts for log data: loaded items or an empty signal, and delete completion.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.data_db.LogItem

interface LogDataSource {
    interface LoadLogItemsCallback {
        fun onLogItemsLoaded(logItems: List<LogItem>)
        fun onLogItemsEmpty()
    }

    interface DeleteLogItemsCallback {
        fun onDeleted()
    }
}
