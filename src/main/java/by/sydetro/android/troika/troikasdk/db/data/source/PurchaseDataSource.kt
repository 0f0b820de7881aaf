package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread

/**
 * Groups the purchase callback types; the interface itself declares no methods.
 */
interface PurchaseDataSource {

    interface LoadPurchaseItemsCallback {
        /**
         * Elements are untyped, so receivers must cast them to the expected type.
         */
        fun onPurchaseItemsLoaded(purchaseItems: List<*>)
        fun onPurchaseItemsEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeletePurchaseItemsCallback {

        /**
         * Invoked on a background thread; switch to the main thread before updating UI.
         */
        @WorkerThread
        fun onDeleted()
    }
}
