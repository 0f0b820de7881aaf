package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.TicketDao

import javax.inject.Singleton

@SuppressWarnings("unchecked")
@Singleton
internal open class TicketRepository(
        private val appExecutors: AppExecutors,
        private val ticketDao: TicketDao
) : TicketDataSource {

    /**
     * Reads every stored ticket on the disk executor, then reports on the main thread. An empty
     * table goes to onTicketItemsEmpty, never to onTicketItemsLoaded with an empty list.
     */
    override fun loadTicketItems(callback: TicketDataSource.LoadTicketItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                // Runs on the disk executor so the database read stays off the main thread.
                val tickets: List<TicketDbModelData> = ticketDao.all
                appExecutors.mainThread .execute { notifyLoadResult(tickets, callback) }
            } catch (ex: Exception) {
                appExecutors.mainThread.execute { callback.onError(ex) }
            }
        }
    }

    private fun notifyLoadResult(ticketItems: List<TicketDbModelData>,
                                 callback: TicketDataSource.LoadTicketItemsCallback) {
        if (ticketItems.isEmpty()) {
            callback.onTicketItemsEmpty()
        } else {
            callback.onTicketItemsLoaded(ticketItems)
        }
    }

    fun insertAllTicketItems(
            ticketItems: List<TicketDbModelData>,
            insertAllItemsCallback: TicketDataSource.InsertAllItemsCallback
    ) {
        // Both onSuccess and onError are invoked on the disk executor thread, not the main thread.
        appExecutors.diskIO.execute {
            try {
                ticketDao.insertAll(ticketItems)
                insertAllItemsCallback.onSuccess()
            } catch (ex: Exception) {
                insertAllItemsCallback.onError(ex)
            }
        }
    }

    fun deleteTicketItems(
            callback: TicketDataSource.DeleteTicketItemsCallback
    ) {
        // onDeleted is posted to the main thread only when both the read and the delete
        // succeed. A failure returns without any callback.
        appExecutors.diskIO.execute {
            try {
                val allRecords = ticketDao.all
                ticketDao.delete(allRecords)
            } catch (ex: Throwable) {
                return@execute
            }
            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    companion object
}
