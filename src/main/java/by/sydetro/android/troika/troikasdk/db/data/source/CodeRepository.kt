/*
 * Runs code-table work through CodeDao on the diskIO executor so callers never block on the
 * database. Reads then hand the result to the mainThread executor, which calls exactly one of
 * onEmpty or onLoaded depending on whether the list is empty. deleteAll also reports on
 * mainThread, while insertAll calls its callback directly from the disk thread.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.CodeDao
import by.sydetro.android.troika.troikasdk.db.data.CodeItem

import javax.inject.Singleton

@Singleton
class CodeRepository(val appExecutors: AppExecutors,
                     val codeDao: CodeDao) : CodeDataSource {

    /**
     * Both callbacks run on the diskIO thread, and onSuccess sits inside the try, so an exception
     * thrown by onSuccess itself is also routed to onError.
     */
    fun insertAll(codeItems: List<CodeItem>, insertAllItemsCallback: CodeDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                codeDao.insertCodes(codeItems)
                insertAllItemsCallback.onSuccess()
            } catch (e: Exception) {
                insertAllItemsCallback.onError(e)
            }
        }
    }

    fun deleteAll(callback: CodeDataSource.DeleteCodeItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val codeItems = codeDao.getCodes()
                // A failure in either the read or the delete returns early, so onDeleted is posted
                // only when both succeed.
                codeDao.deleteCodes(codeItems)
            } catch (e: Throwable) {
                return@execute
            }

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    fun loadAll(callback: CodeDataSource.LoadCodeItemsCallback) {
        appExecutors.diskIO.execute {
            // This read is not guarded, so a query exception ends the task and neither callback is
            // called.
            val codeItems = codeDao.getCodes()
            // The list was read on the disk thread; the mainThread task only tests and delivers
            // that snapshot.
            appExecutors.mainThread.execute { if (codeItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(codeItems)
            }
            }
        }
    }

    /**
     * Same delivery as loadAll, limited to the codes of station id.
     */
    fun loadById(id: Int, callback: CodeDataSource.LoadCodeItemsCallback) {
        appExecutors.diskIO.execute {
            val codeItems = codeDao.getCodesByStation(id)
            appExecutors.mainThread.execute {
                if (codeItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(codeItems)
                }
            }
        }
    }

    companion object
}
