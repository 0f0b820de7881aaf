/*
 * Reads, inserts and deletes log records through LogDao, with each call run on the disk IO
 * executor. Loads report an empty list through onLogItemsEmpty rather than as an empty load.
 * Session deletes post onDeleted to the main thread, and insert errors are dropped without any
 * report.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.data_db.LogItem
import by.sydetro.android.troika.troikasdk.db.LogDao
import javax.inject.Singleton

@Singleton
open class LogRepository(
    val executors: AppExecutors,
    val logDao: LogDao
) : LogDataSource {
    // callbacks are invoked on the disk IO thread
    open fun loadLogItems(callback: LogDataSource.LoadLogItemsCallback) =
        executors.diskIO().execute {
            val logItems = logDao.getAll()

            if (logItems.isEmpty()) {
                callback.onLogItemsEmpty()
            } else {
                callback.onLogItemsLoaded(logItems)
            }
        }

    /**
     * Same flow as loadLogItems, limited to the rows that getBySession returns for sessionId.
     */
    open fun loadLogItemsBySession(sessionId: String,callback: LogDataSource.LoadLogItemsCallback) =
        executors.diskIO().execute {
            val logItems = logDao.getBySession(sessionId)

            if (logItems.isEmpty()) {
                callback.onLogItemsEmpty()
            } else {
                callback.onLogItemsLoaded(logItems)
            }
        }

    /**
     * Fetches the session's rows and deletes that list; unlike the loads, it posts completion to
     * the main thread.
     */
    open fun deleteLogItemsBySession(sessionId: String, callback: LogDataSource.DeleteLogItemsCallback) =
        executors.diskIO().execute {
            logDao.getBySession(sessionId).also { trans ->
                logDao.delete(trans)
            }
            executors.mainThread().execute {
                callback.onDeleted()
            }
        }

    open fun insertLogItem(logItem: LogItem) = executors.diskIO().execute {
        try {
            logDao.insert(logItem)
        } catch (e: Exception) {
            // insert failures are ignored
        }
    }

    companion object
}
