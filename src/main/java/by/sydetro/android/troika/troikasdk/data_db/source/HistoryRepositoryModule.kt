/*
 * Dagger module providing one shared HistoryRepository, built from AppExecutors, a Context and
 * HistoryDao, with @Singleton scope.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import android.content.Context
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class HistoryRepositoryModule {
    @Singleton
    @Provides
    fun createHistoryRepository(
        appExecutors: AppExecutors,
        context: Context,
        historyDao: HistoryDao
    ): HistoryRepository {
        return HistoryRepository(appExecutors, context, historyDao)
    }
}
