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

    /**
     * Removes every row. onDeleted is posted to the main thread only on success; any Throwable
     * drops the callback.
     */
    fun deleteRcItems(callback: RCDataSource.DeleteItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val rcItemList = rcDao.getAll()
                rcDao.deleteItems(rcItemList)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread.execute{
                callback.onDeleted()
            }
        }
    }

    /**
     * The result is delivered on the main thread. If getAll throws, no callback fires.
     */
    fun loadRcItems(callback: RCDataSource.LoadItemsCallback) {
        appExecutors.diskIO.execute {
            val rcItems = rcDao.getAll()
            appExecutors.mainThread.execute {
                if (rcItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onItemsEmpty()
                } else {
                    callback.onItemsLoaded(rcItems)
                }
            }
        }
    }

    companion object
}
