package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.SessionDao
import by.sydetro.android.troika.troikasdk.db.data.SessionItem

import javax.inject.Singleton

import timber.log.Timber

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO
 * itself.
 */
@Singleton
class SessionRepository(val appExecutors: AppExecutors,
                        val sessionDao: SessionDao) : SessionDataSource {

    /**
     * There is no try, so a DAO exception ends the task and onDeleted is never posted.
     */
    fun deleteSessionsById(sessionId:String, callback: SessionDataSource.DeleteSessionCallback) {
        appExecutors.diskIO.execute {
            val sessions = sessionDao.getBySessionId(sessionId)
            sessionDao.deleteSessions(sessions)
            appExecutors.mainThread.execute {
                callback.onDeleted()
            }
        }
    }

    /**
     * Deletes the rows of the session. As in deleteSessionsById, a DAO exception skips onDeleted.
     */
    fun deleteClarifyBySession(sessionId: String, callback: SessionDataSource.DeleteSessionCallback) {
        appExecutors.diskIO.execute {
            val itemList = sessionDao.getBySessionId(sessionId)
            // The match count is logged before deletion, including a count of zero. (The older
            // copy logged it only with TroikaSDKHelper's confirmExTest set; the db layer builds
            // without the SDK helper, so it logs at debug level always.)
            Timber.d("confirmExTest. deleteClarifyBySession %s found %s records", sessionId, itemList.size)
            sessionDao.deleteSessions(itemList)
            appExecutors.mainThread.execute {
                callback.onDeleted()
            }
        }
    }

    /**
     * The callback runs on the disk thread. An exception from the DAO means no callback.
     */
    fun loadSessionItemsBySession(sessionId: String, callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO.execute {
            val sessions = sessionDao.getBySessionId(sessionId)
            if (sessions.isEmpty()) {
                callback.onNoSessions()
            } else {
                callback.onSessionsLoaded(sessions)
            }
        }
    }

    /**
     * Errors are swallowed and there is no callback, so callers cannot tell whether the insert
     * worked.
     */
    fun saveSessionItem(session: SessionItem) {
        appExecutors.diskIO.execute {
            try {
                sessionDao.insert(session)
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }


    fun deleteSessionItem(session: SessionItem) {
        appExecutors.diskIO.execute {
            try {
                sessionDao.deleteSessions(listOf(session))
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }


    /**
     * Same thread and empty-list rules as loadSessionItemsBySession, over the rows that carry a
     * confirm type.
     */
    fun loadAllSessions(callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO.execute {
            val sessionList = sessionDao.getAll()
            if (sessionList.isEmpty()) {
                callback.onNoSessions()
            } else {
                callback.onSessionsLoaded(sessionList)
            }
        }
    }

    fun loadSessionsById(sessionId: String, callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO.execute {
            val sessions = sessionDao.getBySessionId(sessionId)
            if (sessions.isEmpty()) {
                callback.onNoSessions()
            } else {
                callback.onSessionsLoaded(sessions)
            }
        }
    }

    /**
     * The rows still without a confirm type.
     */
    fun loadLatestSessions(callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO.execute {
            val sessionList = sessionDao.pending
            if (sessionList.isEmpty()) {
                callback.onNoSessions()
            } else {
                callback.onSessionsLoaded(sessionList)
            }
        }
    }

    companion object
}
