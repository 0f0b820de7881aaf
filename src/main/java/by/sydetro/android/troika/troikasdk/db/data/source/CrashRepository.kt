package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CrashDao

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class CrashRepository(val appExecutors: AppExecutors,
                      val crashDao: CrashDao) : CrashDataSource {



    companion object
}
