/*
 * Implements LineDao over a RoomDatabase for LineItem rows in the `line` table. The init block
 * builds statement adapters once. The two insert methods pass the INSERT OR REPLACE adapter a
 * connection from performBlocking in a write transaction, and deleteLines does the same with the
 * delete-by-id adapter. The two read methods prepare their own SELECT on a read-only connection,
 * resolve four column indices by name, map each row to a LineItem and close the statement in
 * finally.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments",
    "PARAMETER_NAME_CHANGED_ON_OVERRIDE",
    "NAME_SHADOWING",
    "LocalVariableName",
    "RemoveRedundantQualifierName",
    "ConstPropertyName",
    "LocalVariableName",
    "DEPRECATION",
)
/**
 * Every method blocks the caller until its performBlocking body finishes. After construction the
 * object keeps only read-only references to the database and its adapters.
 */
public class LineDao_Impl(
    __db: RoomDatabase,
) : LineDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfLineItem: EntityInsertAdapter<LineItem>

    /**
     * Holds INSERT OR REPLACE. It is the adapter that insertAll and insertAllList both use, so
     * their conflict behaviour is identical.
     */
    private val __insertAdapterOfLineItem_1: EntityInsertAdapter<LineItem>

    /**
     * Holds the delete-by-id statement, used by deleteLines once per list element.
     */
    private val __deleteAdapterOfLineItem: EntityDeleteOrUpdateAdapter<LineItem>

    init {
        this.__db = __db
        this.__insertAdapterOfLineItem = object : EntityInsertAdapter<LineItem>() {
            override fun createQuery(): String = "INSERT OR IGNORE INTO `line` (`id`,`line_id`,`line_name`,`line_color`) VALUES (nullif(?, 0),?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: LineItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.lineId.toLong())
                statement.bindText(3, entity.lineName)
                statement.bindText(4, entity.lineColor)
            }
        }
        this.__insertAdapterOfLineItem_1 = object : EntityInsertAdapter<LineItem>() {
            // An id of 0 is sent as NULL, so the row gets a fresh key. A nonzero id that already
            // exists makes SQLite remove that row and insert the new values under the same id.
            // Example: inserting id 4 over a stored id 4 overwrites its name and colour.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `line` (`id`,`line_id`,`line_name`,`line_color`) VALUES (nullif(?, 0),?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: LineItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.lineId.toLong())
                statement.bindText(3, entity.lineName)
                statement.bindText(4, entity.lineColor)
            }
        }
        this.__deleteAdapterOfLineItem = object : EntityDeleteOrUpdateAdapter<LineItem>() {
            override fun createQuery(): String = "DELETE FROM `line` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: LineItem) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
    }

    /**
     * Writes every element inside one transaction. If any insert throws, the whole list rolls
     * back, so either all lines of this call are stored or none are.
     */
    public override fun insertAll(code: List<LineItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__insertAdapterOfLineItem_1.insert(_connection, code)
        }
    }

    /**
     * Takes the same path as insertAll; only the parameter type differs, so both behave
     * identically.
     */
    public override fun insertAllList(Line: ArrayList<LineItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__insertAdapterOfLineItem_1.insert(_connection, Line)
        }
    }

    /**
     * Rows come back in ascending id order.
     */
    public override fun getAll(): List<LineItem> {
        val _sql: String = "select * from line order by id asc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfLineId: Int = getColumnIndexOrThrow(_stmt, "line_id")
                val _columnIndexOfLineName: Int = getColumnIndexOrThrow(_stmt, "line_name")
                val _columnIndexOfLineColor: Int = getColumnIndexOrThrow(_stmt, "line_color")
                val _result: MutableList<LineItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LineItem
                    val _tmpId: Long
                    // The row id stays a Long; line_id is narrowed to Int, so values beyond Int
                    // range wrap.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpLineId: Int
                    _tmpLineId = _stmt.getLong(_columnIndexOfLineId).toInt()
                    val _tmpLineName: String
                    _tmpLineName = _stmt.getText(_columnIndexOfLineName)
                    val _tmpLineColor: String
                    _tmpLineColor = _stmt.getText(_columnIndexOfLineColor)
                    _item = LineItem(_tmpId,_tmpLineId,_tmpLineName,_tmpLineColor)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exact match on line_id, which is bound as a Long. Several rows can share a line_id and are
     * all returned, in no fixed order; no match gives an empty list.
     */
    public override fun getByLineId(lineId: Int): List<LineItem> {
        val _sql: String = "select * from line where line_id=? "
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, lineId.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfLineId: Int = getColumnIndexOrThrow(_stmt, "line_id")
                val _columnIndexOfLineName: Int = getColumnIndexOrThrow(_stmt, "line_name")
                val _columnIndexOfLineColor: Int = getColumnIndexOrThrow(_stmt, "line_color")
                val _result: MutableList<LineItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LineItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpLineId: Int
                    _tmpLineId = _stmt.getLong(_columnIndexOfLineId).toInt()
                    val _tmpLineName: String
                    _tmpLineName = _stmt.getText(_columnIndexOfLineName)
                    val _tmpLineColor: String
                    _tmpLineColor = _stmt.getText(_columnIndexOfLineColor)
                    _item = LineItem(_tmpId,_tmpLineId,_tmpLineName,_tmpLineColor)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes each element by id inside one transaction. Ids not present in the table are passed
     * over without error.
     */
    public override fun deleteLines(lines: List<LineItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__deleteAdapterOfLineItem.handleMultiple(_connection, lines)
        }
    }

    /**
     * Returns an empty list because id, line_id and the two text columns need no TypeConverter.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
