package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.GateDao

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class GateRepository(val appExecutors: AppExecutors,
                     val gateDao: GateDao) : GateDataSource {



    companion object
}
