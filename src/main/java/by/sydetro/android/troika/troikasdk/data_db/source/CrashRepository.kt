/*
 * Runs crash-item DAO calls on the disk executor. loadAll calls its callback directly on the disk
 * thread, while deleteById posts onDeleted to the main thread.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.data_db.CrashItem
import by.sydetro.android.troika.troikasdk.db.CrashDao
import javax.inject.Singleton

/**
 * Loads and stores crash items through [CrashDao] on the app executors.
 */
@Singleton
open class CrashRepository(val appExecutors: AppExecutors, val crashDao : CrashDao) : CrashDataSource {

    /**
     * Fire-and-forget: any exception from the DAO is caught and dropped, and the caller gets no
     * result.
     */
    open fun insert(crashItem : CrashItem) {
        appExecutors.diskIO().execute {
            try {
                crashDao.insert(crashItem)
            } catch (e: Exception) {

            }
        }
    }

    open fun loadAll(callback: CrashDataSource.LoadCrashItemsCallback) {
        appExecutors.diskIO().execute {
            val crashItems= crashDao.getAll()

            // This branch runs on the disk thread, so callbacks must not touch UI directly.
            if(crashItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(crashItems)
            }
        }
    }

    /**
     * There is no try/catch, so a failing query or delete leaves onDeleted uncalled.
     */
    open fun deleteById(id: Long, callback: CrashDataSource.DeleteCrashItemsCallback) {
        appExecutors.diskIO().execute {
            val crashList = crashDao.getById(id)
            crashDao.delete(crashList)

            appExecutors.mainThread().execute { callback.onDeleted() }
        }
    }
}
