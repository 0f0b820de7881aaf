package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.TicketDao
import by.sydetro.android.troika.troikasdk.db.data.TicketItem

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class TicketRepository(val appExecutors: AppExecutors,
                       val ticketDao: TicketDao) : TicketDataSource {

    /**
     * Reads every stored ticket on the disk executor, then reports on the main thread. An empty
     * table goes to onTicketItemsEmpty, never to onTicketItemsLoaded with an empty list.
     */
    fun loadTicketItems(callback: TicketDataSource.LoadTicketItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                // Runs on the disk executor so the database read stays off the main thread.
                val tickets: List<TicketItem> = ticketDao.getAll()
                appExecutors.mainThread .execute { notifyLoadResult(tickets, callback) }
            } catch (ex: Exception) {
                appExecutors.mainThread.execute { callback.onError(ex) }
            }
        }
    }

    private fun notifyLoadResult(ticketItems: List<TicketItem>,
                                 callback: TicketDataSource.LoadTicketItemsCallback) {
        if (ticketItems.isEmpty()) {
            callback.onTicketItemsEmpty()
        } else {
            callback.onTicketItemsLoaded(ticketItems)
        }
    }

    fun deleteTicketItems(
            callback: TicketDataSource.DeleteTicketItemsCallback
    ) {
        // onDeleted is posted to the main thread only when both the read and the delete
        // succeed. A failure returns without any callback.
        appExecutors.diskIO.execute {
            try {
                val allRecords = ticketDao.getAll()
                ticketDao.deleteItems(allRecords)
            } catch (ex: Throwable) {
                return@execute
            }
            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    companion object
}
