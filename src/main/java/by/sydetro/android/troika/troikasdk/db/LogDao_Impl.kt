/*
 * Implements LogDao over a RoomDatabase for LogItem rows in the `writing_log` table. Both insert
 * methods share one INSERT OR IGNORE adapter and deleteLogs uses a delete-by-id adapter, each run
 * through performBlocking as a write transaction. The three read methods prepare their own SELECT
 * on a read-only connection, resolve seven column indices by name, copy each row into a LogItem
 * and close the statement in finally. Every read orders by ascending id.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.LogItem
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
 * Every method blocks the caller until its performBlocking body ends. After construction the
 * object keeps only read-only references to the database and two adapters.
 */
public class LogDao_Impl(
    __db: RoomDatabase,
) : LogDao {
    private val __db: RoomDatabase

    /**
     * Holds the INSERT OR IGNORE statement and its bind logic. Both insertAll and insertItem use
     * it, so a conflicting row is silently skipped on either path.
     */
    private val __insertAdapterOfLogItem: EntityInsertAdapter<LogItem>

    private val __deleteAdapterOfLogItem: EntityDeleteOrUpdateAdapter<LogItem>

    init {
        this.__db = __db
        this.__insertAdapterOfLogItem = object : EntityInsertAdapter<LogItem>() {
            // Seven columns are bound in order. id 0 becomes NULL through nullif, so SQLite
            // assigns the key; a nonzero id that already exists makes OR IGNORE drop the row
            // without an error.
            override fun createQuery(): String = "INSERT OR IGNORE INTO `writing_log` (`id`,`session_id`,`order_id`,`type`,`text`,`created`,`data`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: LogItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.sessionId)
                statement.bindText(3, entity.orderId)
                statement.bindText(4, entity.type)
                statement.bindText(5, entity.text)
                // created is bound as a 64-bit integer; getLogItems later compares against this
                // column.
                statement.bindLong(6, entity.created)
                statement.bindText(7, entity.data)
            }
        }
        this.__deleteAdapterOfLogItem = object : EntityDeleteOrUpdateAdapter<LogItem>() {
            // Matches only on id, so any LogItem carrying a stored id removes that row whatever
            // its other fields hold.
            override fun createQuery(): String = "DELETE FROM `writing_log` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: LogItem) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
    }

    /**
     * Inserts every element inside one transaction. Rows that hit a conflict are skipped while the
     * rest are still written; an exception rolls back the whole call.
     */
    public override fun insertAll(log: List<LogItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__insertAdapterOfLogItem.insert(_connection, log)
        }
    }

    /**
     * Returns the new row's id, or -1 when OR IGNORE skipped the row, so the caller can tell
     * whether the entry was stored.
     */
    public override fun insertItem(log: LogItem): Long = performBlocking(this.__db, false, true) { _connection ->
        val _result: Long = this.__insertAdapterOfLogItem.insertAndReturnId(_connection, log)
        _result
    }

    /**
     * Returns every log row in ascending id order, the order in which freshly keyed rows receive
     * ids.
     */
    public override fun getAll(): List<LogItem> {
        val _sql: String = "select * from writing_log order by id asc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                // Stays empty, not null, when the table has no rows.
                val _result: MutableList<LogItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LogItem
                    val _tmpId: Long
                    // The id is read as a full Long.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpData: String
                    _tmpData = _stmt.getText(_columnIndexOfData)
                    // The seven values are passed by position, so their order must match LogItem's
                    // constructor; several are Strings, so a swap would still compile.
                    _item = LogItem(_tmpId,_tmpSessionId,_tmpOrderId,_tmpType,_tmpText,_tmpCreated,_tmpData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exact text match on session_id, returned in ascending id order. An unknown session gives an
     * empty list.
     */
    public override fun getBySessionId(sessionId: String): List<LogItem> {
        val _sql: String = "select * from writing_log where session_id=? order by id asc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                val _result: MutableList<LogItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LogItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpData: String
                    _tmpData = _stmt.getText(_columnIndexOfData)
                    _item = LogItem(_tmpId,_tmpSessionId,_tmpOrderId,_tmpType,_tmpText,_tmpCreated,_tmpData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes each element by id inside one transaction; elements whose id is not stored are
     * passed over.
     */
    public override fun deleteLogs(logs: List<LogItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__deleteAdapterOfLogItem.handleMultiple(_connection, logs)
        }
    }

    /**
     * The bound is inclusive: with startDate "1000", rows whose created is 1000 or more are
     * returned. Results are sorted by id, not by created.
     */
    public override fun getLogItems(startDate: String): List<LogItem> {
        // created is an INTEGER column, so SQLite compares the bound text with it as a number.
        val _sql: String = "select * from writing_log where created>=? order by id asc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, startDate)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfData: Int = getColumnIndexOrThrow(_stmt, "data")
                val _result: MutableList<LogItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: LogItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpData: String
                    _tmpData = _stmt.getText(_columnIndexOfData)
                    _item = LogItem(_tmpId,_tmpSessionId,_tmpOrderId,_tmpType,_tmpText,_tmpCreated,_tmpData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list because every column maps to Long or String directly, so no
     * TypeConverter is needed.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
