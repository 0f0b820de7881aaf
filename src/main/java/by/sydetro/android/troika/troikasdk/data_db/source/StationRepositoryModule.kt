/*
 * Dagger module that constructs StationRepository from AppExecutors and StationDao. Because the
 * provider is unscoped, each invocation returns a new object.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.StationDao
import dagger.Module
import dagger.Provides

@Module
class StationRepositoryModule {

    @Provides
    fun provideStationRepository(
            appExecutors: AppExecutors,
            stationDao: StationDao): StationRepository =
            StationRepository(appExecutors, stationDao)

}
