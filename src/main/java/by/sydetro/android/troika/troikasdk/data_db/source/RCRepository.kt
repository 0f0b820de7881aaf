/*
 * Wraps RCDao so that deleting, inserting and loading RC items run on the disk executor, with
 * RCDataSource callbacks carrying the result. Delete and load callbacks are posted to the main
 * thread, while insert callbacks run on the disk thread.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.RCDao
import javax.inject.Singleton

@Singleton
open class RCRepository(val appExecutors: AppExecutors,
                                                    val rcDao: RCDao
) : RCDataSource{

    open fun deleteRcItems(callback: RCDataSource.DeleteItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                // Any Throwable from reading or deleting ends the task before onDeleted is posted.
                val rcItemList = rcDao.getItems()
                rcDao.deleteItems(rcItemList)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread().execute{
                callback.onDeleted()
            }
        }
    }

    open fun insertRcItems(rcItems: List<*>, insertAllItemsCallback: RCDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                // rcItems is a List<*> passed unchanged to rcDao.insertItems. An Exception thrown
                // by onSuccess also lands in onError.
                rcDao.insertItems(rcItems)
                insertAllItemsCallback.onSuccess()
            } catch (t: Exception) {
                insertAllItemsCallback.onError(t)
            }
        }
    }

    open fun loadRcItems(callback: RCDataSource.LoadItemsCallback) {
        appExecutors.diskIO().execute {
            // No try guards this query, so a failing query reaches no callback.
            val rcItems = rcDao.getItems()
            appExecutors.mainThread().execute {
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
