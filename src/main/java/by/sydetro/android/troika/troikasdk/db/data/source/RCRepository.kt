package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.RCDao

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class RCRepository(val appExecutors: AppExecutors,
                   val rcDao: RCDao) : RCDataSource {



    companion object
}
