/*
 * Dagger module supplying one shared LogRepository from the injected AppExecutors and LogDao;
 * @Singleton keeps a single instance per component.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.LogDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class LogRepositoryModule {
    @Singleton
    @Provides
    fun createLogRepository(
        appExecutors: AppExecutors,
        logDao: LogDao
    ): LogRepository {
        return LogRepository(appExecutors, logDao)
    }
}
