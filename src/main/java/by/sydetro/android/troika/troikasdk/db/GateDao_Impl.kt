/*
 * Implements GateDao on a RoomDatabase by running SQL through performBlocking. Writes take a
 * writable connection and wrap the whole list in one transaction; reads take a read-only
 * connection with no transaction. Each read steps a prepared statement and builds one GateItem per
 * row, finding the four columns by name. The insert, replace and delete adapters are built once in
 * init and reused by every call, and they differ only in their SQL and in which fields they bind.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.GateItem

@Suppress("ktlint:standard:class-naming", "ClassName")
internal class GateDao_Impl(
    __db: RoomDatabase,
) : GateDao {
    /**
     * Every method borrows a connection from this database for the length of its call.
     */
    private val __db: RoomDatabase

    /**
     * replaceGates uses this adapter, so a conflicting row is replaced by the new values.
     */
    private val __replaceAdapter: ReplaceAdapter

    /**
     * Backs insertGates with INSERT OR IGNORE: a gate whose id is already stored is skipped, and
     * the stored row keeps its values.
     */
    private val __insertAdapter: InsertAdapter

    /**
     * Deletes by id only; the gate's other fields are never compared.
     */
    private val __deleteAdapter: DeleteAdapter

    init {
        this.__db = __db
        this.__replaceAdapter = ReplaceAdapter()
        this.__insertAdapter = InsertAdapter()
        this.__deleteAdapter = DeleteAdapter()
    }

    override fun insertGates(code: List<GateItem>) {
        // Writes on a writable connection in one transaction for the whole list; an empty list
        // writes nothing.
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insert(`_connection`, code)
        })
    }

    override fun replaceGates(list: ArrayList<GateItem>) {
        // Same transaction as insertGates with a different conflict rule. For example, with a
        // stored row of id 3 and priority 2, an item with id 3 and priority 8 leaves priority 8,
        // where insertGates would leave 2.
        performBlocking(__db, false, true, { `_connection` ->
            __replaceAdapter.insert(`_connection`, list)
        })
    }

    override fun getGates(): List<GateItem> {
        // Mirrors the @Query text on the interface; changing only the annotation does not change
        // what runs here.
        val _sql: String = "SELECT * FROM gate order by priority desc"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                // Columns are found by name; a missing one throws before any row is read, and the
                // finally block still closes the statement.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGateId: Int = getColumnIndexOrThrow(_stmt, "gate_id")
                val _columnIndexOfStationId: Int = getColumnIndexOrThrow(_stmt, "station_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _result: MutableList<GateItem> = mutableListOf<GateItem>()
                // Rows arrive highest priority first: priorities 2, 7, 4 come back as 7, 4, 2.
                // Rows with equal priority have no fixed order.
                while (_stmt.step()) {
                    val _item: GateItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpGateId: Int
                    _tmpGateId = _stmt.getInt(_columnIndexOfGateId).toInt()
                    val _tmpStationId: Int
                    _tmpStationId = _stmt.getInt(_columnIndexOfStationId).toInt()
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    _item =
                        GateItem(
                            id = _tmpId,
                            gateId = _tmpGateId,
                            stationId = _tmpStationId,
                            priority = _tmpPriority,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    override fun getGatesByStation(stationId: Int): List<GateItem> {
        // Same query as getGates with a single placeholder for station_id.
        val _sql: String =
            "SELECT * FROM gate WHERE station_id = ? order by priority desc"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The placeholder index starts at 1; stationId is widened to Long, so 30 binds as
                // 30L.
                _stmt.bindLong(_argIndex, stationId.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfGateId: Int = getColumnIndexOrThrow(_stmt, "gate_id")
                val _columnIndexOfStationId: Int = getColumnIndexOrThrow(_stmt, "station_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _result: MutableList<GateItem> = mutableListOf<GateItem>()
                // Only rows whose station_id equals stationId; a station with no gates gives an
                // empty list, never null.
                while (_stmt.step()) {
                    val _item: GateItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpGateId: Int
                    _tmpGateId = _stmt.getInt(_columnIndexOfGateId).toInt()
                    val _tmpStationId: Int
                    _tmpStationId = _stmt.getInt(_columnIndexOfStationId).toInt()
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    _item =
                        GateItem(
                            id = _tmpId,
                            gateId = _tmpGateId,
                            stationId = _tmpStationId,
                            priority = _tmpPriority,
                        )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * handleMultiple runs DeleteAdapter's statement once per gate; a gate whose id is not stored
     * deletes nothing and raises no error.
     */
    override fun deleteGates(gates: List<GateItem>) {
        // One transaction; rows are matched by their key alone.
        performBlocking(__db, false, true, { `_connection` ->
            __deleteAdapter.handleMultiple(`_connection`, gates)
        })
    }

    /**
     * nullif(?, 0) stores an id of 0 as NULL so SQLite assigns a new key. An id of 4 is kept as 4
     * unless 4 already exists, in which case OR IGNORE skips the item.
     */
    private class InsertAdapter : EntityInsertAdapter<GateItem>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `gate` (`id`,`gate_id`,`station_id`,`priority`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: GateItem,
        ) {
            // The bind indices match the createQuery column list: 1 id, 2 gate_id, 3 station_id, 4
            // priority.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gateId.toLong())
            statement.bindLong(3, entity.stationId.toLong())
            statement.bindLong(4, entity.priority.toLong())
        }
    }

    /**
     * Used by replaceGates. It has the same columns and binding as InsertAdapter, but OR REPLACE
     * deletes the conflicting row first. An id of 0 still becomes NULL, so it never matches a
     * stored id.
     */
    private class ReplaceAdapter : EntityInsertAdapter<GateItem>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `gate` (`id`,`gate_id`,`station_id`,`priority`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: GateItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.gateId.toLong())
            statement.bindLong(3, entity.stationId.toLong())
            statement.bindLong(4, entity.priority.toLong())
        }
    }

    private class DeleteAdapter : EntityDeleteOrUpdateAdapter<GateItem>() {
        /**
         * Only the id is bound, so two gates sharing an id remove the same row.
         */
        override fun createQuery(): String = "DELETE FROM `gate` WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: GateItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    companion object
}
