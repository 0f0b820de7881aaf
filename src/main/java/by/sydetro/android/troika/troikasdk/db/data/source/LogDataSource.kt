/*
 * Callback contracts for log loads and deletes; loaded rows arrive typed as List<LogItem>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.db.data.LogItem

interface LogDataSource {

    interface LoadLogItemsCallback {
        fun onLogItemsLoaded(logItems: List<LogItem>)
        fun onLogItemsEmpty()
    }

    interface DeleteLogItemsCallback {
        fun onDeleted()
    }
}
