package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for ticket items; no methods are declared directly.
 */
interface TicketDataSource {

    interface LoadTicketItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteTicketItemsCallback
}
