package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

/**
 * Groups the purchase callback types; only the delete callback declares a method.
 */
interface PurchaseDataSource {

    interface LoadPurchaseItemsCallback {

        // added for app-hf: used by app/history/HistoryViewModel.kt (the repository's loaders call them)
        fun onLoaded(purchaseItems: List<PurchaseItem>)

        fun onEmpty()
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
