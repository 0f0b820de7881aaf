/*
 * Callback contracts for line data: loaded items or an empty signal, insert success or failure,
 * and delete completion.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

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
