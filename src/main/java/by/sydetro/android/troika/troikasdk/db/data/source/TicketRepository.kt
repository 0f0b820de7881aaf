package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.TicketDao

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class TicketRepository(val appExecutors: AppExecutors,
                       val ticketDao: TicketDao) : TicketDataSource {



    companion object
}
