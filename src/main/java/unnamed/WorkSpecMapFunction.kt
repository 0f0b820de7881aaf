/*
 * Callback that hands an ArrayMap to one of two WorkSpecDao_Impl methods on the given connection.
 * Mode 0 casts the map to String keys with WorkInfo.State values, and any other mode to String
 * keys with string lists.
 */
package unnamed

import androidx.collection.ArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpecDao_Impl

class WorkSpecMapFunction(
    val dao: WorkSpecDao_Impl,
    val _connection: SQLiteConnection,
    val mode: Int
) : Function1<Any?, Unit> {

    override fun invoke(map: Any?): Unit {
        val m = map as ArrayMap<*, *>
        when (mode) {
            0 -> dao.B(_connection, m as ArrayMap<String, WorkInfo.State?>)
            else -> dao.C(_connection, m as ArrayMap<String, ArrayList<String?>>)
        }
        return Unit
    }
}
