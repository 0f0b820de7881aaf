package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for line items; no methods are declared directly.
 */
interface LineDataSource {

    interface LoadLineItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteLineItemsCallback
}
