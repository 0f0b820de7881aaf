/*
 * Callbacks through which SessionRepository reports loaded, empty or deleted session rows.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

interface SessionDataSource {

    interface LoadSessionCallback {
        fun onSessionsLoaded(sessionsList: List<*>)
        fun onSessionsEmpty()
    }

    interface DeleteSessionCallback {
        fun onDeleted()
    }

}
