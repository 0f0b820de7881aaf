/*
 * Supplies TicketRepository to Dagger by constructing it from the injected AppExecutors and
 * TicketDao.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.TicketDao

import dagger.Module
import dagger.Provides

@Module
internal class TicketRepositoryModule {

    @Provides
    fun createTicketRepository(appExecutors: AppExecutors, ticketDao: TicketDao): TicketRepository {
        return TicketRepository(appExecutors, ticketDao)
    }
}
