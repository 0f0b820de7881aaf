/*
 * Dagger module whose provider builds a new CrashRepository from the injected AppExecutors and
 * CrashDao on each call.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CrashDao
import dagger.Module
import dagger.Provides

@Module
class CrashRepositoryModule {

    @Provides
    fun provideCrashRepository(appExecutors: AppExecutors, crashDao: CrashDao): CrashRepository {
        return CrashRepository(appExecutors, crashDao)
    }

}
