/*
 * Implements PurchaseDao over a RoomDatabase for PurchaseItem rows in the `purchase` table. The
 * three insert methods share one INSERT OR REPLACE adapter, and deleteItems uses a delete-by-id
 * adapter, each run through performBlocking as a write transaction. The four read methods prepare
 * their own SELECT on a read-only connection, resolve eleven column indices by name, copy each row
 * into a PurchaseItem and close the statement in finally. Every read orders by descending id, and
 * deleteOlderThan runs a single DELETE filtered on created.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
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
 * object keeps only read-only references to the database and its adapters.
 */
public class PurchaseDao_Impl(
    __db: RoomDatabase,
) : PurchaseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfPurchaseItem: EntityInsertAdapter<PurchaseItem>

    /**
     * Holds INSERT OR REPLACE. insertAll, insertAllList and insertItem all use this adapter, so
     * they share the same overwrite-on-conflict behaviour.
     */
    private val __insertAdapterOfPurchaseItem_1: EntityInsertAdapter<PurchaseItem>

    /**
     * Holds the delete-by-id statement, used by deleteItems once per element.
     */
    private val __deleteAdapterOfPurchaseItem: EntityDeleteOrUpdateAdapter<PurchaseItem>

    init {
        this.__db = __db
        this.__insertAdapterOfPurchaseItem = object : EntityInsertAdapter<PurchaseItem>() {
            override fun createQuery(): String = "INSERT OR IGNORE INTO `purchase` (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`,`refund_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.cardNumber)
                statement.bindLong(3, entity.created)
                statement.bindText(4, entity.orderId)
                // ticketCode is an Int widened to Long here. It is narrowed back to Int when read.
                statement.bindLong(5, entity.ticketCode.toLong())
                statement.bindText(6, entity.serviceId)
                statement.bindText(7, entity.ticketName)
                statement.bindText(8, entity.price)
                statement.bindText(9, entity.desc)
                statement.bindText(10, entity.transactionId)
                statement.bindText(11, entity.refundData)
            }
        }
        this.__insertAdapterOfPurchaseItem_1 = object : EntityInsertAdapter<PurchaseItem>() {
            // Eleven columns are bound in order. id 0 becomes NULL through nullif, so SQLite
            // assigns a key. A nonzero id already stored makes SQLite delete that row and insert
            // the new values under the same id. Example: inserting a purchase with id 5 when row 5
            // exists overwrites all its fields.
            override fun createQuery(): String = "INSERT OR REPLACE INTO `purchase` (`id`,`card_number`,`created`,`order_id`,`ticket_code`,`service_id`,`ticket_name`,`price`,`desc`,`transaction_id`,`refund_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

            // Placeholder n takes the nth listed column, so the bind order must track the column
            // list. price, desc, transaction_id and refund_data are bound as text, and ticket_code
            // as an integer.
            override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindText(2, entity.cardNumber)
                statement.bindLong(3, entity.created)
                statement.bindText(4, entity.orderId)
                statement.bindLong(5, entity.ticketCode.toLong())
                statement.bindText(6, entity.serviceId)
                statement.bindText(7, entity.ticketName)
                statement.bindText(8, entity.price)
                statement.bindText(9, entity.desc)
                statement.bindText(10, entity.transactionId)
                statement.bindText(11, entity.refundData)
            }
        }
        this.__deleteAdapterOfPurchaseItem = object : EntityDeleteOrUpdateAdapter<PurchaseItem>() {
            override fun createQuery(): String = "DELETE FROM `purchase` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
                statement.bindLong(1, entity.id.toLong())
            }
        }
    }

    /**
     * Writes the whole list in one transaction. An exception on any element rolls back every
     * insert of this call.
     */
    public override fun insertAll(purchase: List<PurchaseItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__insertAdapterOfPurchaseItem_1.insert(_connection, purchase)
        }
    }

    /**
     * Takes the same path as insertAll; only the parameter type differs.
     */
    public override fun insertAllList(purchase: ArrayList<PurchaseItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__insertAdapterOfPurchaseItem_1.insert(_connection, purchase)
        }
    }

    /**
     * Runs one REPLACE insert in a write transaction and returns the row id SQLite reports. When
     * the item overwrote an existing row, that id is the one it kept.
     */
    public override fun insertItem(purchase: PurchaseItem): Long = performBlocking(this.__db, false, true) { _connection ->
        val _result: Long = this.__insertAdapterOfPurchaseItem_1.insertAndReturnId(_connection, purchase)
        _result
    }

    /**
     * Returns all purchases with the highest id first.
     */
    public override fun getAll(): List<PurchaseItem> {
        val _sql: String = "select * from purchase order by id desc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // A missing column name makes getColumnIndexOrThrow throw here, before any row is
                // read, so the call fails as a whole rather than returning partial items.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfTicketCode: Int = getColumnIndexOrThrow(_stmt, "ticket_code")
                val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "service_id")
                val _columnIndexOfTicketName: Int = getColumnIndexOrThrow(_stmt, "ticket_name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
                val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
                val _columnIndexOfRefundData: Int = getColumnIndexOrThrow(_stmt, "refund_data")
                // Stays empty, not null, when no row matches.
                val _result: MutableList<PurchaseItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PurchaseItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpTicketCode: Int
                    // ticket_code is narrowed to Int.
                    _tmpTicketCode = _stmt.getLong(_columnIndexOfTicketCode).toInt()
                    val _tmpServiceId: String
                    _tmpServiceId = _stmt.getText(_columnIndexOfServiceId)
                    val _tmpTicketName: String
                    _tmpTicketName = _stmt.getText(_columnIndexOfTicketName)
                    val _tmpPrice: String
                    // price is read back as text, exactly as it was bound.
                    _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                    val _tmpDesc: String
                    _tmpDesc = _stmt.getText(_columnIndexOfDesc)
                    val _tmpTransactionId: String
                    _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
                    val _tmpRefundData: String
                    _tmpRefundData = _stmt.getText(_columnIndexOfRefundData)
                    // The eleven values are passed by position, so their order must match
                    // PurchaseItem's constructor. Many of them are Strings, so a swapped pair
                    // would still compile.
                    _item =
                            PurchaseItem(_tmpId,_tmpCardNumber,_tmpCreated,_tmpOrderId,_tmpTicketCode,_tmpServiceId,_tmpTicketName,_tmpPrice,_tmpDesc,_tmpTransactionId,_tmpRefundData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns rows with created strictly greater than the argument, sorted by id descending, not
     * by created. Example: with createdAt = 2000, rows created at 2000 and 2001 yield only the
     * 2001 row.
     */
    public override fun getByCreatedAt(createdAt: Long): List<PurchaseItem> {
        val _sql: String = "select * from purchase where created>? order by id desc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // createdAt is bound as a 64-bit integer, the same type the insert adapters use
                // for created.
                _stmt.bindLong(_argIndex, createdAt)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfTicketCode: Int = getColumnIndexOrThrow(_stmt, "ticket_code")
                val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "service_id")
                val _columnIndexOfTicketName: Int = getColumnIndexOrThrow(_stmt, "ticket_name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
                val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
                val _columnIndexOfRefundData: Int = getColumnIndexOrThrow(_stmt, "refund_data")
                val _result: MutableList<PurchaseItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PurchaseItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpTicketCode: Int
                    _tmpTicketCode = _stmt.getLong(_columnIndexOfTicketCode).toInt()
                    val _tmpServiceId: String
                    _tmpServiceId = _stmt.getText(_columnIndexOfServiceId)
                    val _tmpTicketName: String
                    _tmpTicketName = _stmt.getText(_columnIndexOfTicketName)
                    val _tmpPrice: String
                    _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                    val _tmpDesc: String
                    _tmpDesc = _stmt.getText(_columnIndexOfDesc)
                    val _tmpTransactionId: String
                    _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
                    val _tmpRefundData: String
                    _tmpRefundData = _stmt.getText(_columnIndexOfRefundData)
                    _item =
                            PurchaseItem(_tmpId,_tmpCardNumber,_tmpCreated,_tmpOrderId,_tmpTicketCode,_tmpServiceId,_tmpTicketName,_tmpPrice,_tmpDesc,_tmpTransactionId,_tmpRefundData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exact text match on order_id. Every purchase sharing that order id is returned, highest id
     * first.
     */
    public override fun getByOrderId(orderId: String): List<PurchaseItem> {
        val _sql: String = "select * from purchase where order_id=? order by id desc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, orderId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfTicketCode: Int = getColumnIndexOrThrow(_stmt, "ticket_code")
                val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "service_id")
                val _columnIndexOfTicketName: Int = getColumnIndexOrThrow(_stmt, "ticket_name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
                val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
                val _columnIndexOfRefundData: Int = getColumnIndexOrThrow(_stmt, "refund_data")
                val _result: MutableList<PurchaseItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PurchaseItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpTicketCode: Int
                    _tmpTicketCode = _stmt.getLong(_columnIndexOfTicketCode).toInt()
                    val _tmpServiceId: String
                    _tmpServiceId = _stmt.getText(_columnIndexOfServiceId)
                    val _tmpTicketName: String
                    _tmpTicketName = _stmt.getText(_columnIndexOfTicketName)
                    val _tmpPrice: String
                    _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                    val _tmpDesc: String
                    _tmpDesc = _stmt.getText(_columnIndexOfDesc)
                    val _tmpTransactionId: String
                    _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
                    val _tmpRefundData: String
                    _tmpRefundData = _stmt.getText(_columnIndexOfRefundData)
                    _item =
                            PurchaseItem(_tmpId,_tmpCardNumber,_tmpCreated,_tmpOrderId,_tmpTicketCode,_tmpServiceId,_tmpTicketName,_tmpPrice,_tmpDesc,_tmpTransactionId,_tmpRefundData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Exact match on card_number, unlike the history table's substring search, so only identical
     * strings match.
     */
    public override fun getByCardNumber(cardNumber: String): List<PurchaseItem> {
        val _sql: String = "select * from purchase where card_number=? order by id desc"
        return performBlocking(this.__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, cardNumber)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCardNumber: Int = getColumnIndexOrThrow(_stmt, "card_number")
                val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "created")
                val _columnIndexOfOrderId: Int = getColumnIndexOrThrow(_stmt, "order_id")
                val _columnIndexOfTicketCode: Int = getColumnIndexOrThrow(_stmt, "ticket_code")
                val _columnIndexOfServiceId: Int = getColumnIndexOrThrow(_stmt, "service_id")
                val _columnIndexOfTicketName: Int = getColumnIndexOrThrow(_stmt, "ticket_name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
                val _columnIndexOfTransactionId: Int = getColumnIndexOrThrow(_stmt, "transaction_id")
                val _columnIndexOfRefundData: Int = getColumnIndexOrThrow(_stmt, "refund_data")
                val _result: MutableList<PurchaseItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PurchaseItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpCardNumber: String
                    _tmpCardNumber = _stmt.getText(_columnIndexOfCardNumber)
                    val _tmpCreated: Long
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                    val _tmpOrderId: String
                    _tmpOrderId = _stmt.getText(_columnIndexOfOrderId)
                    val _tmpTicketCode: Int
                    _tmpTicketCode = _stmt.getLong(_columnIndexOfTicketCode).toInt()
                    val _tmpServiceId: String
                    _tmpServiceId = _stmt.getText(_columnIndexOfServiceId)
                    val _tmpTicketName: String
                    _tmpTicketName = _stmt.getText(_columnIndexOfTicketName)
                    val _tmpPrice: String
                    _tmpPrice = _stmt.getText(_columnIndexOfPrice)
                    val _tmpDesc: String
                    _tmpDesc = _stmt.getText(_columnIndexOfDesc)
                    val _tmpTransactionId: String
                    _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId)
                    val _tmpRefundData: String
                    _tmpRefundData = _stmt.getText(_columnIndexOfRefundData)
                    _item =
                            PurchaseItem(_tmpId,_tmpCardNumber,_tmpCreated,_tmpOrderId,_tmpTicketCode,_tmpServiceId,_tmpTicketName,_tmpPrice,_tmpDesc,_tmpTransactionId,_tmpRefundData)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes each element by id inside one transaction. Elements whose id is not stored are
     * passed over, and an exception rolls back the whole call.
     */
    public override fun deleteItems(purchases: List<PurchaseItem>) {
        performBlocking(this.__db, false, true) { _connection ->
            this.__deleteAdapterOfPurchaseItem.handleMultiple(_connection, purchases)
        }
    }

    /**
     * Example: createdAt = 1000 removes rows created at 999 and keeps rows created at 1000. The
     * count of removed rows is not returned.
     */
    public override fun deleteOlderThan(createdAt: Long) {
        val _sql: String = "delete from purchase where created<?"
        performBlocking(this.__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, createdAt)
                // One step() runs the DELETE to completion, since the statement returns no rows.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list because every column maps to Long, Int or String, so no TypeConverter
     * is needed.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
