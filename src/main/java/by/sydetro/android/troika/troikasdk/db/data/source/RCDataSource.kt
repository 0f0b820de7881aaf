package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for RC items; no methods are declared directly.
 */
interface RCDataSource {

    interface LoadItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteItemsCallback
}
