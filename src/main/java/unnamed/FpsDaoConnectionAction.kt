/*
 * Runs a batch write on the given connection. Type 0 passes items to the DAO's delete adapter, and
 * any other type passes them to its replace adapter.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import by.sydetro.android.troika.troikasdk.db.FPSDao_Impl

class FpsDaoConnectionAction(val dao : FPSDao_Impl, val items : List<*>, val type : Int) : (SQLiteConnection) -> Unit { override fun invoke(connection : SQLiteConnection) { when (type) {
    0 -> dao.deleteAdapter.c(connection, items)
    else -> dao.replaceAdapter.c(connection, items)
} } }
