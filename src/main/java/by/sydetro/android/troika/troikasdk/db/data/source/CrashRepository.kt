/*
 * Stores and reads crash rows through CrashDao on the diskIO executor. insert is fire-and-forget,
 * loadAll calls its callback on the disk thread, and deleteById posts onDeleted to the mainThread
 * executor.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CrashDao
import by.sydetro.android.troika.troikasdk.db.data.CrashItem

import javax.inject.Singleton

@Singleton
class CrashRepository(val appExecutors: AppExecutors,
                      val crashDao: CrashDao) : CrashDataSource {

    fun insert(crashItem : CrashItem) {
        appExecutors.diskIO.execute {
            try {
                // Any exception from the insert is dropped, so the caller gets no sign of a failed
                // write.
                crashDao.insertCrash(crashItem)
            } catch (e: Exception) {

            }
        }
    }

    fun loadAll(callback: CrashDataSource.LoadCrashItemsCallback) {
        appExecutors.diskIO.execute {
            val crashItems= crashDao.getCrashes()

            // Unlike most loads here, the callback runs on the diskIO thread itself, so a UI
            // caller must switch threads before touching views.
            if(crashItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(crashItems)
            }
        }
    }

    /**
     * Deletes the row of id. onDeleted follows on the main thread only if the DAO call does not
     * throw.
     */
    fun deleteById(id: Long, callback: CrashDataSource.DeleteCrashItemsCallback) {
        appExecutors.diskIO.execute {
            crashDao.deleteCrashById(id)

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    companion object
}
