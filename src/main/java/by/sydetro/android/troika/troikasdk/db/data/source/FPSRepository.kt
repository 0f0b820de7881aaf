package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FPSDao
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

import javax.inject.Singleton
import unnamed.DispatchingRunnable

/**
 * fpsDao is public so InsertAllFPSItemsCallback can reach it from outside this class.
 */
@Singleton
class FPSRepository(val appExecutors: AppExecutors,
                    val fpsDao: FPSDao) : FPSDataSource {

    /**
     * Reads the stored banks on the disk thread and reports on the main thread; an empty table
     * goes to onDataNotAvailable.
     */
    fun getFPSItems(callback: FPSDataSource.LoadFPSItemsCallback) {
        appExecutors.diskIO.execute {
            val fpsItems = fpsDao.getFps()
            appExecutors.mainThread.execute {
                if (fpsItems.isEmpty()) {
                    callback.onDataNotAvailable()
                } else {
                    callback.onFPSItemsLoaded(ArrayList(fpsItems))
                }
            }
        }
    }

    /**
     * Replaces the stored banks with items on the disk thread (DispatchingRunnable, then
     * TypedTaskRunnable kind 25 and FpsInsertTask); a failed clearing is ignored and the items are
     * still written.
     */
    fun insertFPSList(items: List<FPSItem>) = DispatchingRunnable(this, items, 0).run()
}
