/*
 * Dagger module that builds GateRepository from the injected AppExecutors and GateDao; @Singleton
 * makes the component create it once and reuse that instance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.GateDao
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class GateRepositoryModule {
    @Singleton
    @Provides
    fun createGateRepository(
        appExecutors: AppExecutors,
        gateDao: GateDao
    ): GateRepository {
        return GateRepository(appExecutors, gateDao)
    }
}
