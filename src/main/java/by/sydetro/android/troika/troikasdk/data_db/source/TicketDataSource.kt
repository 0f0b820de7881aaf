/*
 * Ticket data contract. Unlike the other data sources here, it declares a method, loadTicketItems,
 * that implementers must provide, and its load callback adds onError for failures.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

interface TicketDataSource {

    fun loadTicketItems(callback: LoadTicketItemsCallback)

    interface LoadTicketItemsCallback {
        fun onTicketItemsLoaded(ticketItemList: List<*>)
        fun onTicketItemsEmpty()
        fun onError(t: Exception)
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(t: Exception)
    }

    interface DeleteTicketItemsCallback {
        fun onDeleted()
    }


}
