package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FPSDao

import javax.inject.Singleton

/**
 * fpsDao is public so InsertAllFPSItemsCallback can reach it from outside this class.
 */
@Singleton
class FPSRepository(val appExecutors: AppExecutors,
                    val fpsDao: FPSDao) : FPSDataSource {
}
