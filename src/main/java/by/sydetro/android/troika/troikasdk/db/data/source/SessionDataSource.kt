/*
 * Callback contracts for session queries and deletes; every method carries the WorkerThread
 * annotation.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.SessionItem

interface SessionDataSource {

    interface LoadSessionCallback {

        /**
         * Called instead of onSessionsLoaded when a query matches no rows.
         */
        @WorkerThread
        fun onNoSessions()

        @WorkerThread
        fun onSessionsLoaded(sessions: List<SessionItem>)
    }

    interface DeleteSessionCallback {

        @WorkerThread
        fun onDeleted()
    }
}
