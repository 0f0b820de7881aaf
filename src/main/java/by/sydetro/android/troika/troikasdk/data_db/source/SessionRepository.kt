/*
 * Runs SessionDao queries and changes on the disk executor. The two delete methods post onDeleted
 * to the main thread, but every load method calls its LoadSessionCallback directly on the disk
 * thread. Callers that touch views must therefore switch threads themselves. saveSessionItem and
 * deleteSessionItem are fire-and-forget and swallow any Exception.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data_db.SessionItem
import by.sydetro.android.troika.troikasdk.db.SessionDao
import javax.inject.Singleton
import timber.log.Timber

@Singleton
open class SessionRepository (val appExecutors: AppExecutors,
                                      val sessionDao: SessionDao
) :SessionDataSource{

    open fun deleteSessionsById(sessionId:String, callback: SessionDataSource.DeleteSessionCallback) {
        appExecutors.diskIO().execute {
            // No try guards these calls: if the lookup or delete throws, onDeleted is never
            // posted.
            val itemList1 = sessionDao.getSessionsById(sessionId)
            sessionDao.deleteSessions(itemList1)
            appExecutors.mainThread().execute {
                callback.onDeleted()
            }
        }
    }

    open fun deleteClarifyBySession(sessionId: String, callback: SessionDataSource.DeleteSessionCallback) {
        appExecutors.diskIO().execute {
            // Rows are found with getSessionItemsBySession, a different DAO query from the one
            // deleteSessionsById uses.
            val itemList = sessionDao.getSessionItemsBySession(sessionId)
            // The record count is logged only when TroikaSDKHelper.confirmExTest is set, and the
            // delete runs either way.
            if (TroikaSDKHelper.confirmExTest) {
                Timber.d("confirmExTest. deleteClarifyBySession %s found %s records", sessionId, itemList.size)
            }
            sessionDao.deleteSessions(itemList)
            appExecutors.mainThread().execute {
                callback.onDeleted()
            }
        }
    }

    open fun loadSessionItemsBySession(sessionId: String, callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO().execute {
            val sessionList1 = sessionDao.getSessionItemsBySession(sessionId)
            // Unlike the purchase and station loads, this branch runs on the disk thread, not
            // inside mainThread().execute.
            if (sessionList1.isEmpty()) {
                callback.onSessionsEmpty()
            } else {
                callback.onSessionsLoaded(sessionList1)
            }
        }
    }

    open fun saveSessionItem(session: SessionItem) {
        appExecutors.diskIO().execute {
            try {
                // Any Exception is dropped, so the caller cannot tell whether the row was stored.
                sessionDao.insertSession(session)
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }


    open fun deleteSessionItem(session: SessionItem) {
        appExecutors.diskIO().execute {
            try {
                // As in saveSessionItem, failures are silent and there is no callback.
                sessionDao.deleteSession(session)
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }


    open fun loadAllSessions(callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO().execute {
            // An empty list means no sessions are stored, and both outcomes are reported from the
            // disk thread.
            val sessionList = sessionDao.getAllSessions()
            if (sessionList.isEmpty()) {
                callback.onSessionsEmpty()
            } else {
                callback.onSessionsLoaded(sessionList)
            }
        }
    }

    open fun loadSessionsById(sessionId: String, callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO().execute {
            val sessionList1 = sessionDao.getSessionsById(sessionId)
            if (sessionList1.isEmpty()) {
                callback.onSessionsEmpty()
            } else {
                callback.onSessionsLoaded(sessionList1)
            }
        }
    }

    open fun loadLatestSessions(callback: SessionDataSource.LoadSessionCallback) {
        appExecutors.diskIO().execute {
            // The DAO's getLatestSessions decides which rows count as latest; this method only
            // separates empty from non-empty.
            val sessionList = sessionDao.getLatestSessions()
            if (sessionList.isEmpty()) {
                callback.onSessionsEmpty()
            } else {
                callback.onSessionsLoaded(sessionList)
            }
        }
    }


    companion object

}
