/*
 * Callback contracts for line-table loads, bulk inserts and deletes; results arrive as List<*>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface LineDataSource {

    interface LoadLineItemsCallback {
        fun onLineItemsLoaded(lineItems: List<*>)
        fun onLineItemsEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeleteLineItemsCallback {
        fun onDeleted()
    }
}
