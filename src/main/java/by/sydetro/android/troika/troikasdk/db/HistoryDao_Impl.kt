/*
 * Stores and reads HistoryItem rows in the `history` table through a RoomDatabase, as the
 * HistoryDao implementation. The init block builds three adapters once, for insert, update and
 * delete by id. The item and list writers hand these adapters a connection from performBlocking
 * with isReadOnly false and inTransaction true, so each call is one write transaction. Each read
 * method prepares its own SELECT on a read-only connection, looks up the 14 column indices by
 * name, copies every row into a HistoryItem and closes the statement in finally. The read methods
 * differ only in their WHERE filter, bound arguments and ORDER BY.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import kotlin.reflect.KClass

/**
 * The annotation only silences compiler and IDE warnings, such as those about the
 * underscore-prefixed local names and shadowed names used below. It has no effect at runtime, so
 * adding or removing entries changes no behaviour.
 */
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
 * Each public method blocks the calling thread until its database work ends, because every body
 * runs inside performBlocking. After construction the object holds only read-only references, to
 * the database and the three adapters, so its state never changes between calls.
 */
public class HistoryDao_Impl(
    __db: RoomDatabase,
) : HistoryDao {
    /**
     * The database passed to the constructor. Every method gives it to performBlocking, which
     * lends one connection for the length of that call; no connection is kept between calls.
     */
    private val __db: RoomDatabase

    /**
     * Holds the INSERT OR IGNORE statement text and the way to bind a HistoryItem to it. Only
     * insertItem uses it.
     */
    private val __insertAdapterOfHistoryItem: EntityInsertAdapter<HistoryItem>

    /**
     * Holds the UPDATE OR IGNORE statement keyed on id. Only replaceHistories uses it, once per
     * list element.
     */
    private val __updateAdapterOfHistoryItem: EntityDeleteOrUpdateAdapter<HistoryItem>

    /**
     * Holds the DELETE-by-id statement. Only removeHistories uses it, once per list element.
     */
    private val __deleteAdapterOfHistoryItem: EntityDeleteOrUpdateAdapter<HistoryItem>

    /**
     * The vals are assigned here rather than at their declarations, each exactly once. Building
     * the adapters only creates objects holding SQL text and bind logic; no statement is prepared
     * and no database work happens until a method runs.
     */
    init {
        this.__db = __db
        // The column list and the bind body must stay in step: placeholder n is filled with the
        // nth column's value. Adding a table column means extending both together, or values land
        // in the wrong columns.
        this.__insertAdapterOfHistoryItem = object : EntityInsertAdapter<HistoryItem>() {
            // If the row would break a constraint, for example a nonzero id that already exists,
            // OR IGNORE makes SQLite skip the row without raising an error. nullif(?, 0) sends an
            // id of 0 as NULL, so SQLite assigns a fresh key, while any other id is written as
            // given.
            override fun createQuery(): String = "INSERT OR IGNORE INTO `history` (`id`,`card_number`,`balance`,`last_transit_time`,`operation`,`dc_id`,`created_at`,`order_id`,`session_id`,`sector`,`transport`,`validator`,`active_tickets`,`exception_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Non-null Strings and numbers are bound directly. Each nullable String branches to
            // bindNull, so an absent value is stored as SQL NULL, which the read methods later
            // detect with isNull and turn back into null.
            override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.cardNumber)
                statement.bindLong(3, entity.balance.toLong())
                statement.bindLong(4, entity.lastTransitTime)
                statement.bindLong(5, entity.operation.toLong())
                statement.bindLong(6, entity.dcId.toLong())
                statement.bindLong(7, entity.createdAt)
                statement.bindText(8, entity.orderId)
                statement.bindText(9, entity.sessionId)
                statement.bindLong(10, entity.sector.toLong())
                // Placeholders 11 to 14 (transport, validator, active_tickets and exception_data)
                // are the only optional columns. The other ten are always bound with a value.
                val _tmpTransport: String? = entity.transport
                if (_tmpTransport == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpTransport)
                }
                val _tmpValidator: String? = entity.validator
                if (_tmpValidator == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpValidator)
                }
                val _tmpActiveTickets: String? = entity.activeTickets
                if (_tmpActiveTickets == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpActiveTickets)
                }
                val _tmpExceptionData: String? = entity.exceptionData
                if (_tmpExceptionData == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpExceptionData)
                }
            }
        }
        // Only existing rows change here: an item whose id is not in the table updates nothing,
        // and no row is inserted for it.
        this.__updateAdapterOfHistoryItem = object : EntityDeleteOrUpdateAdapter<HistoryItem>() {
            // All 14 columns, id included, are rewritten on the row whose id equals placeholder
            // 15. Because id is set to the same value it is matched on, the key stays put. OR
            // IGNORE makes a row whose new values would break a constraint stay unchanged, with no
            // error.
            override fun createQuery(): String = "UPDATE OR IGNORE `history` SET `id` = ?,`card_number` = ?,`balance` = ?,`last_transit_time` = ?,`operation` = ?,`dc_id` = ?,`created_at` = ?,`order_id` = ?,`session_id` = ?,`sector` = ?,`transport` = ?,`validator` = ?,`active_tickets` = ?,`exception_data` = ? WHERE `id` = ?"

            // Placeholders 1 to 14 are filled in the same order as in the insert adapter;
            // placeholder 15 carries the WHERE key.
            override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.cardNumber)
                statement.bindLong(3, entity.balance.toLong())
                statement.bindLong(4, entity.lastTransitTime)
                statement.bindLong(5, entity.operation.toLong())
                statement.bindLong(6, entity.dcId.toLong())
                statement.bindLong(7, entity.createdAt)
                statement.bindText(8, entity.orderId)
                statement.bindText(9, entity.sessionId)
                statement.bindLong(10, entity.sector.toLong())
                val _tmpTransport: String? = entity.transport
                if (_tmpTransport == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpTransport)
                }
                val _tmpValidator: String? = entity.validator
                if (_tmpValidator == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpValidator)
                }
                val _tmpActiveTickets: String? = entity.activeTickets
                if (_tmpActiveTickets == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpActiveTickets)
                }
                val _tmpExceptionData: String? = entity.exceptionData
                if (_tmpExceptionData == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpExceptionData)
                }
                // The WHERE key is the id the item already carries. An item built with id 0, never
                // inserted, therefore matches no row unless a row with id 0 exists.
                statement.bindLong(15, entity.id.toLong())
            }
        }
        this.__deleteAdapterOfHistoryItem = object : EntityDeleteOrUpdateAdapter<HistoryItem>() {
            // Only the id is compared. A stale or partly filled item still removes the stored row
            // that shares its id, whatever its other fields hold.
            override fun createQuery(): String = "DELETE FROM `history` WHERE `id` = ?"

            // Just one placeholder is bound; the other fields of the entity are never read.
            override fun bind(statement: SQLiteStatement, entity: HistoryItem) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
    }

    /**
     * Runs the insert in a write transaction and returns the row id SQLite reports for the new
     * row. When OR IGNORE skips the row, Room returns -1 instead, so a caller can tell an ignored
     * duplicate from a stored one by checking for -1.
     */
    public override fun insertItem(item: HistoryItem): Long = performBlocking(this.__db, false, true) { _connection ->
        val _result: Long = this.__insertAdapterOfHistoryItem.insertAndReturnId(_connection, item)
        _result
    }

    /**
     * Every element is updated inside one transaction. If any statement throws, the transaction
     * rolls back and no element of the list is applied. An empty list runs no statement. The count
     * of changed rows that handleMultiple yields is discarded, so the caller cannot see how many
     * items matched.
     */
    public override fun replaceHistories(history: List<HistoryItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__updateAdapterOfHistoryItem.handleMultiple(_connection, history)
        }
    }

    /**
     * Deletes each element by id inside one transaction. Ids that match no row are passed over
     * without error, and an exception on any element rolls back all deletions of this call.
     */
    public override fun removeHistories(list: ArrayList<HistoryItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__deleteAdapterOfHistoryItem.handleMultiple(_connection, list)
        }
    }

    /**
     * Reads every row, newest created_at first. The read path shown here is shared by all the
     * query methods: performBlocking with isReadOnly true and inTransaction false, one prepared
     * statement, a by-name column lookup, then a row loop.
     */
    public override fun getHistories(): List<HistoryItem> {
        // Rows with equal created_at values come back in no fixed order relative to each other.
        // Only the created_at order is defined by the query.
        val _sql: String = "SELECT * FROM history ORDER BY created_at DESC"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the statement on every path, including when a column lookup
            // throws before the loop or a row read throws inside it.
            try {
                // The indices are resolved once by name, because SELECT * fixes no column
                // positions in the code. If any of the 14 names is missing from the result,
                // getColumnIndexOrThrow throws here, before any row is read, and the whole call
                // fails.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                // Rows are appended in the order step() yields them, so the list keeps the query's
                // ORDER BY. An empty table gives an empty list, never null.
                val _result: MutableList<HistoryItem> = mutableListOf()
                // step() advances to the next row and returns true; it returns false once the rows
                // run out, which ends the loop.
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    // The id is read as a full Long.
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    // card_number, order_id and session_id are read straight into non-null
                    // Strings, without an isNull check.
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    // balance is narrowed from Long to Int; values beyond Int range wrap.
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    // last_transit_time and created_at keep the full 64-bit range, unlike the
                    // Int-typed fields read around them.
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    // operation and dcId are narrowed to Int.
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    // sector is narrowed the same way: a stored 2147483648 becomes -2147483648.
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    // The 14 values are passed by position, so their order must match
                    // HistoryItem's constructor parameters. Swapping two same-typed arguments,
                    // such as the order id and the session id, would compile but store the values
                    // in the wrong fields.
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                // The list is the lambda's last expression, which performBlocking hands back as
                // the method's result.
                _result
            } finally {
                // Closing here releases the prepared statement before performBlocking returns the
                // connection.
                _stmt.close()
            }
        }
    }

    /**
     * Runs SELECT * with no ORDER BY, so the row order is whatever SQLite's scan yields and is not
     * guaranteed. A caller that needs an order must sort the list itself. The query and mapping
     * are identical to getAllHistories.
     */
    public override fun getHistoryEntries(): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns only rows whose last_transit_time is strictly greater than since, latest transit
     * first. Example: with since = 1000, rows stamped 999, 1000 and 1001 yield only the 1001 row.
     */
    public override fun getHistoriesSince(since: Long): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history WHERE last_transit_time > ? ORDER BY last_transit_time DESC"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // since is bound to placeholder 1 before the first step(); the value is attached
                // to the prepared statement, not spliced into the SQL text.
                _stmt.bindLong(_argIndex, since)
                // Looking up the columns after binding is fine: the column names come from the
                // prepared statement and need no step() first.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Despite the method name, the filter is an exact text match of cardNumber against
     * card_number, so a prefix or a value with extra spaces matches nothing. No ORDER BY is given,
     * so the row order is unspecified.
     */
    public override fun getHistoriesByType(cardNumber: String): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history WHERE card_number=?"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The card number is bound as text, so it is compared as a string even if it is
                // made only of digits.
                _stmt.bindText(_argIndex, cardNumber)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Matches rows whose card_number contains cardNumber anywhere, with the pattern built inside
     * SQLite as '%' || arg || '%'. Example: "1234" matches "0012345" but not "1243". An empty
     * argument matches every row with a non-null card_number. A % or _ inside the argument acts as
     * a wildcard, and LIKE ignores ASCII letter case.
     */
    public override fun getHistoriesByNumber(cardNumber: String): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history WHERE card_number LIKE '%'||?||'%'"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binding the text keeps the argument out of the SQL string, so quotes in it
                // cannot change the statement; only the LIKE wildcards above keep their meaning.
                _stmt.bindText(_argIndex, cardNumber)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns rows whose sector equals station and whose card_number, not order_id, contains
     * orderID as a substring. Example: station 3 and orderID "77" return sector-3 rows with card
     * numbers such as "1770". Both conditions must hold, and the row order is unspecified.
     */
    public override fun getHistoriesByStationAndName(
        station: Int,
        orderID: String,
    ): List<HistoryItem> {
        val _sql: String =
                "SELECT * FROM history WHERE sector=? AND card_number LIKE '%'||?|| '%'"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Placeholders are numbered in the order they appear in the SQL: 1 is sector and 2
                // is the LIKE text. Reordering the WHERE clause would require swapping these
                // binds.
                _stmt.bindLong(_argIndex, station.toLong())
                _argIndex = 2
                _stmt.bindText(_argIndex, orderID)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs the same unordered SELECT * and mapping as getHistoryEntries, so both return the same
     * rows in an order that SQL does not fix.
     */
    public override fun getAllHistories(): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exact text match on session_id. It returns every row of that session, in no guaranteed
     * order, and an empty list when none match.
     */
    public override fun getHistoriesBySessionId(sessionId: String): List<HistoryItem> {
        val _sql: String = "SELECT * FROM history WHERE session_id=?"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfBalance: Int = getColumnIndexOrThrow(_stmt, "balance")
                val _columnIndexOfLastTransitTime: Int = getColumnIndexOrThrow(_stmt, "last_transit_time")
                val _columnIndexOfOperation: Int = getColumnIndexOrThrow(_stmt, "operation")
                val _columnIndexOfDcId: Int = getColumnIndexOrThrow(_stmt, "dc_id")
                val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
                val _columnIndexOfTransport: Int = getColumnIndexOrThrow(_stmt, "transport")
                val _columnIndexOfValidator: Int = getColumnIndexOrThrow(_stmt, "validator")
                val _columnIndexOfActiveTickets: Int = getColumnIndexOrThrow(_stmt, "active_tickets")
                val _columnIndexOfExceptionData: Int = getColumnIndexOrThrow(_stmt, "exception_data")
                val _result: MutableList<HistoryItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: HistoryItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpBalance: Int
                    _tmpBalance = _stmt.getLong(_columnIndexOfBalance).toInt()
                    val _tmpLastTransitTime: Long
                    _tmpLastTransitTime = _stmt.getLong(_columnIndexOfLastTransitTime)
                    val _tmpOperation: Int
                    _tmpOperation = _stmt.getLong(_columnIndexOfOperation).toInt()
                    val _tmpDcId: Int
                    _tmpDcId = _stmt.getLong(_columnIndexOfDcId).toInt()
                    val _tmpCreatedAt: Long
                    _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpSector: Int
                    _tmpSector = _stmt.getLong(_columnIndexOfSector).toInt()
                    val _tmpTransport: String?
                    if (_stmt.isNull(_columnIndexOfTransport)) {
                        _tmpTransport = null
                    } else {
                        _tmpTransport = _stmt.getText(_columnIndexOfTransport)
                    }
                    val _tmpValidator: String?
                    if (_stmt.isNull(_columnIndexOfValidator)) {
                        _tmpValidator = null
                    } else {
                        _tmpValidator = _stmt.getText(_columnIndexOfValidator)
                    }
                    val _tmpActiveTickets: String?
                    if (_stmt.isNull(_columnIndexOfActiveTickets)) {
                        _tmpActiveTickets = null
                    } else {
                        _tmpActiveTickets = _stmt.getText(_columnIndexOfActiveTickets)
                    }
                    val _tmpExceptionData: String?
                    if (_stmt.isNull(_columnIndexOfExceptionData)) {
                        _tmpExceptionData = null
                    } else {
                        _tmpExceptionData = _stmt.getText(_columnIndexOfExceptionData)
                    }
                    _item = HistoryItem(_tmpId,_tmpCardNumber,_tmpBalance,_tmpLastTransitTime,_tmpOperation,_tmpDcId,_tmpCreatedAt,_tmpOrderId,_tmpSessionId,_tmpSector,_tmpTransport,_tmpValidator,_tmpActiveTickets,_tmpExceptionData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes inside a write transaction every row whose created_at is strictly below the bound.
     * Example: createdAt = 500 removes rows stamped 499 and keeps those stamped 500. The number of
     * deleted rows is not reported.
     */
    public override fun deleteHistoriesOlderThan(createdAt: Long) {
        val _sql: String = "DELETE FROM history WHERE created_at < ?"
        performBlocking(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, createdAt)
                // A DELETE produces no result rows, so a single step() runs it to completion; its
                // Boolean result is not needed.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes only rows where both order_id equals orderId and operation equals the given code; a
     * row matching just one of them stays.
     */
    public override fun deleteHistoriesByOrderAndOperation(orderId: String, operation: Int) {
        val _sql: String = "DELETE FROM history WHERE order_id = ? AND operation = ?"
        performBlocking(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orderId)
                _argIndex = 2
                // operation is widened to Long for binding, matching how the insert and update
                // adapters store it.
                _stmt.bindLong(_argIndex, operation.toLong())
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list because every column maps directly to Long, Int or String, so no
     * TypeConverter classes are needed for this table.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
