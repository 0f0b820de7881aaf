package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread

/**
 * Groups the purchase callback types; only the delete callback declares a method.
 */
interface PurchaseDataSource {

    interface LoadPurchaseItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeletePurchaseItemsCallback {

        /**
         * Invoked on a background thread; switch to the main thread before updating UI.
         */
        @WorkerThread
        fun onDeleted()
    }
}
