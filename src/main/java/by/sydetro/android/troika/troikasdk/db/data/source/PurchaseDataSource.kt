/*
 * Callback contracts for purchase loads, bulk inserts and deletes; onLoaded gets a typed
 * List<PurchaseItem>, not List<*>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

/**
 * Groups the purchase callback types; the interface itself declares no methods.
 */
interface PurchaseDataSource {

    interface LoadPurchaseItemsCallback {
        fun onLoaded(purchaseItems: List<PurchaseItem>)

        fun onEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeletePurchaseItemsCallback {

        /**
         * The annotation marks onDeleted for worker-thread use; the interface declares nothing
         * else.
         */
        @WorkerThread
        fun onDeleted()
    }
}
