package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.LogDao
import by.sydetro.android.troika.troikasdk.db.data.LogItem

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class LogRepository(val appExecutors: AppExecutors,
                    val logDao: LogDao) : LogDataSource {
    // callbacks are invoked on the disk IO thread
    fun loadLogItems(callback: LogDataSource.LoadLogItemsCallback) =
        appExecutors.diskIO.execute {
            val logItems = logDao.getAll()

            if (logItems.isEmpty()) {
                callback.onLogItemsEmpty()
            } else {
                callback.onLogItemsLoaded(logItems)
            }
        }

    /**
     * Same as loadLogItems, limited to the rows created at or after startDate (a time in ms, as
     * text).
     */
    fun loadLogItems(startDate: String, callback: LogDataSource.LoadLogItemsCallback) =
        appExecutors.diskIO.execute {
            val logItems = logDao.getLogItems(startDate)

            if (logItems.isEmpty()) {
                callback.onLogItemsEmpty()
            } else {
                callback.onLogItemsLoaded(logItems)
            }
        }

    /**
     * If the session has no rows, onLogItemsEmpty is called instead of delivering an empty list.
     */
    fun loadLogItemsBySession(sessionId: String,callback: LogDataSource.LoadLogItemsCallback) =
        appExecutors.diskIO.execute {
            val logItems = logDao.getBySessionId(sessionId)

            if (logItems.isEmpty()) {
                callback.onLogItemsEmpty()
            } else {
                callback.onLogItemsLoaded(logItems)
            }
        }

    /**
     * Unlike the load methods, this posts its callback to the main thread.
     */
    fun deleteLogItemsBySession(sessionId: String, callback: LogDataSource.DeleteLogItemsCallback) =
        appExecutors.diskIO.execute {
            logDao.getBySessionId(sessionId).also { trans ->
                logDao.deleteLogs(trans)
            }
            appExecutors.mainThread.execute {
                callback.onDeleted()
            }
        }

    /**
     * Deletes the given log rows (a batch the server took), then posts onDeleted to the main
     * thread like deleteLogItemsBySession.
     */
    fun deleteLogs(logs: List<*>, callback: LogDataSource.DeleteLogItemsCallback) =
        appExecutors.diskIO.execute {
            logDao.deleteLogs(logs.filterIsInstance<LogItem>())
            appExecutors.mainThread.execute {
                callback.onDeleted()
            }
        }

    fun insertLogItem(logItem: LogItem) = appExecutors.diskIO.execute {
        try {
            logDao.insertItem(logItem)
        } catch (e: Exception) {
            // insert failures are ignored
        }
    }

    companion object
}
