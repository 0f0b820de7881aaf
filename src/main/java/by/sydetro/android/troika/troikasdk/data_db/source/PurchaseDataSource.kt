/*
 * Callback contracts for purchase data: untyped loaded items or an empty signal, bulk insert
 * success or error, and delete completion.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

interface PurchaseDataSource {
    interface LoadPurchaseItemsCallback {
        fun onPurchaseItemsLoaded(purchaseItems: List<*>)
        fun onPurchaseItemsEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeletePurchaseItemsCallback {
        fun onDeleted()
    }
}
