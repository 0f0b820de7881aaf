package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for code items; the interface declares no methods itself.
 */
interface CodeDataSource {

    interface LoadCodeItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteCodeItemsCallback
}
