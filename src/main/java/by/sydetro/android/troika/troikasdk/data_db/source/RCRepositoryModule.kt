/*
 * Dagger module providing RCRepository from AppExecutors and RCDao. This unscoped provider builds
 * a fresh instance on every call.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.RCDao
import dagger.Module
import dagger.Provides

@Module
class RCRepositoryModule {

    @Provides
    fun provideRCRepository(
            appExecutors: AppExecutors,
            rcDao: RCDao): RCRepository =
            RCRepository(appExecutors, rcDao)

}
