/*
 * Callback contracts for ticket loads, bulk inserts and deletes; results arrive as List<*>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface TicketDataSource {

    interface LoadTicketItemsCallback {
        fun onTicketItemsLoaded(ticketItemList: List<*>)
        fun onTicketItemsEmpty()
        /**
         * Lets a failed read be reported to the caller instead of being dropped.
         */
        fun onError(exception: Exception)
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeleteTicketItemsCallback {
        fun onDeleted()
    }
}
