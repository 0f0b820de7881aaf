/*
 * Implements FPSDao with SQL run through performBlocking. insertFps writes through ReplaceAdapter
 * and deleteFps through DeleteAdapter, each as one transaction on a writable connection. getFps
 * reads every row, in no set order, and maps five columns to FPSItem fields. Rows here have no
 * numeric id; DeleteAdapter finds them by bankSchema.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

@Suppress(
    "ktlint:standard:property-naming",
    "ktlint:standard:class-naming",
    "ClassName",
)
internal class FPSDao_Impl(
    __db: RoomDatabase,
) : FPSDao {
    /**
     * Every call borrows a connection from this database for its own duration.
     */
    private val __db: RoomDatabase

    /**
     * Backs insertFps: a stored row that conflicts with a new item is deleted and replaced by that
     * item.
     */
    private val __replaceAdapter: ReplaceAdapter

    private val __deleteAdapter: DeleteAdapter

    init {
        this.__db = __db
        this.__replaceAdapter = ReplaceAdapter()
        this.__deleteAdapter = DeleteAdapter()
    }

    /**
     * The list is written in one transaction, in list order. If two items in it conflict with each
     * other, the later one remains.
     */
    override fun insertFps(fps: List<FPSItem>) {
        performBlocking(__db, false, true, { `_connection` ->
            __replaceAdapter.insert(`_connection`, fps)
        })
    }

    /**
     * Rows are matched by bankSchema only; all other fields of the items are ignored, and an item
     * with an unknown bankSchema deletes nothing.
     */
    override fun deleteFps(fpsItems: List<FPSItem>) {
        performBlocking(__db, false, true, { `_connection` ->
            __deleteAdapter.handleMultiple(`_connection`, fpsItems)
        })
    }

    override fun getFps(): List<FPSItem> {
        // There is no ORDER BY, so the list order is whatever SQLite returns.
        val _sql: String = "SELECT * FROM fps"
        return performBlocking(__db, true, false, { `_connection` ->
            val _stmt: SQLiteStatement = `_connection`.prepare(_sql)
            try {
                val _columnIndexOfBankSchema: Int = getColumnIndexOrThrow(_stmt, "bankSchema")
                val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
                // The logoURL column fills the logo property and package_name fills bankPackage.
                // The intent column is written on insert but never read back here.
                val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logoURL")
                val _columnIndexOfBankPackage: Int =
                    getColumnIndexOrThrow(_stmt, "package_name")
                val _columnIndexOfRecurrentOrderId: Int =
                    getColumnIndexOrThrow(_stmt, "recurrentOrderId")
                val _result: MutableList<FPSItem> = mutableListOf<FPSItem>()
                while (_stmt.step()) {
                    val _item: FPSItem
                    val _tmpBankSchema: String
                    _tmpBankSchema = _stmt.getText(_columnIndexOfBankSchema)
                    val _tmpBankName: String
                    _tmpBankName = _stmt.getText(_columnIndexOfBankName)
                    val _tmpLogo: String
                    _tmpLogo = _stmt.getText(_columnIndexOfLogo)
                    val _tmpBankPackage: String
                    _tmpBankPackage = _stmt.getText(_columnIndexOfBankPackage)
                    val _tmpRecurrentOrderId: String
                    _tmpRecurrentOrderId = _stmt.getText(_columnIndexOfRecurrentOrderId)
                    _item =
                        FPSItem(
                            bankSchema = _tmpBankSchema,
                            bankName = _tmpBankName,
                            logo = _tmpLogo,
                            bankPackage = _tmpBankPackage,
                            recurrentOrderId = _tmpRecurrentOrderId,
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
     * INSERT OR IGNORE variant with the same column list and binding as ReplaceAdapter.
     */
    private class InsertAdapter : EntityInsertAdapter<FPSItem>() {
        override fun createQuery(): String =
            "INSERT OR IGNORE INTO `fps` (`bankSchema`,`bankName`,`logoURL`,`package_name`,`recurrentOrderId`,`intent`) VALUES (?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: FPSItem,
        ) {
            statement.bindText(1, entity.bankSchema)
            statement.bindText(2, entity.bankName)
            statement.bindText(3, entity.logo)
            statement.bindText(4, entity.bankPackage)
            statement.bindText(5, entity.recurrentOrderId)
            // The intent column gets a fixed value that is not taken from the item.
            statement.bindText(6, "")
        }
    }

    /**
     * The column order in the query must match the bind indices: 1 bankSchema, 2 bankName, 3
     * logoURL, 4 package_name, 5 recurrentOrderId, 6 intent.
     */
    private class ReplaceAdapter : EntityInsertAdapter<FPSItem>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `fps` (`bankSchema`,`bankName`,`logoURL`,`package_name`,`recurrentOrderId`,`intent`) VALUES (?,?,?,?,?,?)"

        override fun bind(
            statement: SQLiteStatement,
            entity: FPSItem,
        ) {
            statement.bindText(1, entity.bankSchema)
            statement.bindText(2, entity.bankName)
            statement.bindText(3, entity.logo)
            statement.bindText(4, entity.bankPackage)
            statement.bindText(5, entity.recurrentOrderId)
            // intent is always written with the same constant, so replacing a row also resets
            // whatever intent it held.
            statement.bindText(6, "")
        }
    }

    private class DeleteAdapter : EntityDeleteOrUpdateAdapter<FPSItem>() {
        /**
         * bankSchema is the only value matched; if several rows share one bankSchema, every one of
         * them is deleted.
         */
        override fun createQuery(): String = "DELETE FROM `fps` WHERE `bankSchema` = ?"

        override fun bind(
            statement: SQLiteStatement,
            entity: FPSItem,
        ) {
            statement.bindText(1, entity.bankSchema)
        }
    }

    companion object
}
