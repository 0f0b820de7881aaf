/*
 * Dagger module that builds PurchaseRepository from injected AppExecutors and PurchaseDao. The
 * provider has no scope annotation, so each call constructs a new instance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.PurchaseDao
import dagger.Module
import dagger.Provides

@Module
class PurchaseRepositoryModule {

    @Provides
    fun providePurchaseRepository(
            appExecutors: AppExecutors,
            purchaseDao: PurchaseDao): PurchaseRepository {
        return PurchaseRepository(
                appExecutors,
                purchaseDao)
    }

}
