/*
 * Implements CodeDao on a RoomDatabase by running SQL through performBlocking. Each write takes a
 * writable connection and runs inside one transaction, so an exception partway through rolls back
 * the rows already written for that call. Each read takes a read-only connection without a
 * transaction. Reads step a prepared statement one row at a time and build one CodeItem per row,
 * finding columns by name so the column order of SELECT * does not matter. The three adapters are
 * created once in init and reused by every call; each holds only its SQL text and binding rules.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.CodeItem

@Suppress("ktlint:standard:class-naming", "ClassName")
internal class CodeDao_Impl(
    __db: RoomDatabase,
) : CodeDao {
    /**
     * Every method borrows a connection from this database for the length of its call through
     * performBlocking.
     */
    private val __db: RoomDatabase

    /**
     * replaceCodes goes through this adapter, so a row that conflicts on a unique key is
     * deleted and the new values are inserted in its place.
     */
    private val __replaceAdapter: ReplaceAdapter

    /**
     * insertCodes goes through this adapter with INSERT OR IGNORE, so an item that conflicts with
     * a stored row is skipped and the stored row keeps its values.
     */
    private val __insertAdapter: InsertAdapter

    /**
     * Deletes by id only; the other fields of the item are never compared.
     */
    private val __deleteAdapter: DeleteAdapter

    init {
        this.__db = __db
        this.__replaceAdapter = ReplaceAdapter()
        this.__insertAdapter = InsertAdapter()
        this.__deleteAdapter = DeleteAdapter()
    }

    override fun insertCodes(code: List<CodeItem>) {
        // The arguments are readOnly=false and inTransaction=true, so the whole list is written in
        // one transaction on a writer connection; an empty list writes nothing.
        performBlocking(__db, false, true, { `_connection` ->
            __insertAdapter.insert(`_connection`, code)
        })
    }

    override fun replaceCodes(codes: ArrayList<CodeItem>) {
        // Uses the same transaction as insertCodes; only the conflict rule differs. For example,
        // with a stored row of id 5 and priority 1, an item with id 5 and priority 9 leaves one
        // row with priority 9, where insertCodes would keep priority 1.
        performBlocking(__db, false, true, { `_connection` ->
            __replaceAdapter.insert(`_connection`, codes)
        })
    }

    override fun getCodes(): List<CodeItem> {
        // Mirrors the @Query text on the interface; editing only the annotation does not change
        // what this method runs.
        val _sql: String = "SELECT * FROM code order by priority desc"
        // readOnly=true and no transaction make this a plain read; the finally block closes the
        // statement even when a column lookup or step throws.
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                // Columns are looked up by name; if any of the four is missing, the call throws
                // before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCodeId: Int = getColumnIndexOrThrow(_stmt, "code_id")
                val _columnIndexOfStationId: Int = getColumnIndexOrThrow(_stmt, "station_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _result: MutableList<CodeItem> = mutableListOf<CodeItem>()
                // step() returns false after the last row, so an empty table gives an empty list,
                // never null. Rows arrive highest priority first: priorities 1, 5, 3 come back as
                // 5, 3, 1. Rows with equal priority have no fixed order.
                while (_stmt.step()) {
                    val _item: CodeItem
                    val _tmpId: Long
                    // id is read as a Long; code_id, station_id and priority are read as Int.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCodeId: Int
                    _tmpCodeId = _stmt.getInt(_columnIndexOfCodeId).toInt()
                    val _tmpStationId: Int
                    _tmpStationId = _stmt.getInt(_columnIndexOfStationId).toInt()
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    _item =
                        CodeItem(
                            id = _tmpId,
                            codeId = _tmpCodeId,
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

    override fun getCodesByStation(stationId: Int): List<CodeItem> {
        // Runs the same query as getCodes with one placeholder added for station_id.
        val _sql: String =
            "SELECT * FROM code WHERE station_id = ? order by priority desc"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Placeholders are numbered from 1; stationId is widened to Long for binding, so
                // 12 binds as 12L.
                _stmt.bindLong(_argIndex, stationId.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCodeId: Int = getColumnIndexOrThrow(_stmt, "code_id")
                val _columnIndexOfStationId: Int = getColumnIndexOrThrow(_stmt, "station_id")
                val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
                val _result: MutableList<CodeItem> = mutableListOf<CodeItem>()
                // Only rows whose station_id equals stationId are returned; a station with no
                // codes gives an empty list.
                while (_stmt.step()) {
                    val _item: CodeItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCodeId: Int
                    _tmpCodeId = _stmt.getInt(_columnIndexOfCodeId).toInt()
                    val _tmpStationId: Int
                    _tmpStationId = _stmt.getInt(_columnIndexOfStationId).toInt()
                    val _tmpPriority: Int
                    _tmpPriority = _stmt.getInt(_columnIndexOfPriority).toInt()
                    _item =
                        CodeItem(
                            id = _tmpId,
                            codeId = _tmpCodeId,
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
     * handleMultiple runs DeleteAdapter's statement once per item; an id with no stored row
     * deletes nothing and raises no error.
     */
    override fun deleteCodes(codes: List<CodeItem>) {
        // One transaction; rows are matched by their key alone.
        performBlocking(__db, false, true, { `_connection` ->
            __deleteAdapter.handleMultiple(`_connection`, codes)
        })
    }

    /**
     * Used by insertCodes. nullif(?, 0) sends an id of 0 as NULL, so SQLite assigns a new key for
     * an integer primary key. An item with id 0 gets a new id, and an item with id 7 is stored as
     * 7 unless 7 already exists, in which case OR IGNORE skips it.
     */
    private class InsertAdapter : EntityInsertAdapter<CodeItem>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `code` (`id`,`code_id`,`station_id`,`priority`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CodeItem,
        ) {
            // The bind indices follow the column list in createQuery: 1 id, 2 code_id, 3
            // station_id, 4 priority. Reordering one without the other writes values into the
            // wrong columns.
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.codeId.toLong())
            statement.bindLong(3, entity.stationId.toLong())
            statement.bindLong(4, entity.priority.toLong())
        }
    }

    /**
     * Used by replaceCodes. It has the same columns and binding as InsertAdapter, but OR REPLACE
     * deletes the conflicting row before inserting. An id of 0 still becomes NULL, so it never
     * matches a stored id.
     */
    private class ReplaceAdapter : EntityInsertAdapter<CodeItem>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `code` (`id`,`code_id`,`station_id`,`priority`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: CodeItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindLong(2, entity.codeId.toLong())
            statement.bindLong(3, entity.stationId.toLong())
            statement.bindLong(4, entity.priority.toLong())
        }
    }

    private class DeleteAdapter : EntityDeleteOrUpdateAdapter<CodeItem>() {
        /**
         * Only the id of each item is bound. Both insert adapters store an id of 0 as a fresh key,
         * so an item still holding id 0 matches none of the rows they wrote.
         */
        override fun createQuery(): String = "DELETE FROM `code` WHERE `id` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: CodeItem,
        ) {
            statement.bindLong(1, entity.id.toLong())
        }
    }

    companion object
}
