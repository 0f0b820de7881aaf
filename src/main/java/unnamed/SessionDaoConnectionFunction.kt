package unnamed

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
                return impl.__insertAdapterOfSessionItem.insertAndReturnId(_connection, item)
            }
            else -> {
                // The adapter runs the UPDATE OR REPLACE on `session`; id is bound both as the new
                // value and in WHERE, and OR REPLACE deletes any row the update would conflict with.
                impl.__updateAdapterOfSessionItem.handle(_connection, item)
                return Unit
            }
        }
    }
}
