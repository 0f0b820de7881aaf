package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource
import unnamed.CallbackAdapter2

/**
 * When the write goes on in a new session (WriteTicketCallback.setAdapter), the stored records of the
 * previous session are kept again under the new session id.
 */
class SessionLoadCallback(
    val sessionId: String,
    val sdk: TroikaSDK,
    val sessionType: String,
    val sessionCallback: CallbackAdapter2?
) : SessionDataSource.LoadSessionCallback {
    override fun onNoSessions() {
        sdk.writeLog("NOTICE", "no stored records of session $sessionType for $sessionId")
    }

    override fun onSessionsLoaded(sessions: List<SessionItem>) {
        sessions.forEach { sdk.saveSessionItem(it.copy(id = 0L, sessionId = sessionId)) }
    }
}
