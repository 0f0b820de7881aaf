package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.PurchaseDao

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO.
 */
@Singleton
class PurchaseRepository(val appExecutors: AppExecutors,
                         val purchaseDao: PurchaseDao) : PurchaseDataSource {



    companion object
}
