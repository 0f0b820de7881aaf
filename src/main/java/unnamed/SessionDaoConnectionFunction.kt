package unnamed

import androidx.room.util.SQLiteConnectionUtil
import androidx.sqlite.SQLiteConnection
import by.sydetro.android.troika.troikasdk.db.SessionDao_Impl
import by.sydetro.android.troika.troikasdk.db.data.SessionItem

class SessionDaoConnectionFunction(
    val impl: SessionDao_Impl,
    val item: SessionItem,
    val kind: Int,
) : Function1<SQLiteConnection, Any> {
    /**
     * Kind 0 inserts and returns the adapter's result. Any other kind updates and returns Unit.
     */
    override fun invoke(_connection: SQLiteConnection): Any {
        when (kind) {
            0 -> {
                return impl.insertAdapter.e(_connection, item)
            }
            else -> {
                val entity = item
                // Nine placeholders; id is bound both as the new value and in WHERE. OR REPLACE
                // deletes any row the update would conflict with.
                val _stmt = _connection.prepare("UPDATE OR REPLACE `session` SET `id` = ?,`session_id` = ?,`order_id` = ?,`confirm_type` = ?,`body` = ?,`comment` = ?,`message` = ?,`uid` = ? WHERE `id` = ?");
                // use closes the statement even if binding or step throws.
                _stmt.use {
                    impl.updateAdapter.bind(_stmt, entity)
                    _stmt.step()
                }
                SQLiteConnectionUtil.b(_connection)
                return Unit
            }
        }
    }
}
