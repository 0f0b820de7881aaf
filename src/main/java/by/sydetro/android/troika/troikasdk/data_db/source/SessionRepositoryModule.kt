/*
 * Dagger module providing SessionRepository from AppExecutors and SessionDao. The provider carries
 * no scope annotation and constructs a new repository each time.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.SessionDao
import dagger.Module
import dagger.Provides

@Module
class SessionRepositoryModule {

    @Provides
    fun provideSessionRepository(
            appExecutors: AppExecutors,
            sessionDao: SessionDao): SessionRepository =
            SessionRepository(appExecutors, sessionDao)

}
