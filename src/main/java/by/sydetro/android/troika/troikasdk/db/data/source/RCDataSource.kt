/*
 * Callback contracts for RC item loads, bulk inserts and deletes; loaded items arrive as List<*>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface RCDataSource {

    interface LoadItemsCallback {
        fun onItemsLoaded(rcItems: List<*>)
        fun onItemsEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeleteItemsCallback {
        fun onDeleted()
    }
}
