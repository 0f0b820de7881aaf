package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import by.sydetro.android.troika.troikasdk.db.data.SessionItem

/**
 * The session rows whose session_id (kind 11) or order_id (any other kind) equals value, for
 * SessionDao_Impl.getBySessionId and getByOrderId.
 */
class SessionIdQueryFunction(val value: String, val kind: Int) : Function1<SQLiteConnection, List<SessionItem>> {

    override fun invoke(_connection: SQLiteConnection): List<SessionItem> {
        val column = if (kind == 11) "session_id" else "order_id"
        _connection.prepare("SELECT * FROM session WHERE $column = ?").use { _stmt ->
            _stmt.bindText(1, value)
            val _result: MutableList<SessionItem> = mutableListOf()
            while (_stmt.step()) {
                _result.add(SessionItem(
                    _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "session_id")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "order_id")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "confirm_type")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "body")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "comment")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "message")),
                    _stmt.getText(getColumnIndexOrThrow(_stmt, "uid"))))
            }
            return _result
        }
    }
}
