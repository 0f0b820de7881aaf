/*
 * Declares the session store's operations. SessionDao_Impl supplies the bodies and splits reads
 * between rows with an empty confirm_type (pending) and all other rows (getAll).
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import by.sydetro.android.troika.troikasdk.db.data.SessionItem

@Dao
interface SessionDao {
    fun insertAll(sessionItems: List<SessionItem>)

    fun insert(item: SessionItem): Long

    fun getBySessionId(sessionId: String): List<SessionItem>

    fun update(item: SessionItem)

    fun getByOrderId(sessionId: String): List<SessionItem>

    fun getAll(): List<SessionItem>

    val pending: List<SessionItem>

    fun deleteSessions(sessionItems: List<SessionItem>)

    companion object
}
