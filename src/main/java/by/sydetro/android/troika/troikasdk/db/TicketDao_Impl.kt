/*
 * Implements TicketDao over the ticket table through performBlocking, reading on a read-only
 * connection and writing inside a transaction. A single insert-or-replace adapter, created once in
 * init, serves both insertAll and replaceAll, so the two calls behave the same and overwrite
 * conflicting rows. Deletion matches on id. getAll returns every ticket ordered by type_id, and
 * image is the only column that may be NULL.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.TicketItem

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TicketDao_Impl(
  __db: RoomDatabase,
) : TicketDao {
  public val __db: RoomDatabase

  public val __insertOrReplaceAdapterOfTicketItem: EntityInsertAdapter<TicketItem>

  public val __deleteAdapterOfTicketItem: EntityDeleteOrUpdateAdapter<TicketItem>

  init {
    this.__db = __db
    this.__insertOrReplaceAdapterOfTicketItem = object : EntityInsertAdapter<TicketItem>() {
      // limit is backtick-quoted because LIMIT is an SQL keyword. nullif turns an id of 0 into
      // NULL.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ticket` (`id`,`type_id`,`name_ru`,`name_en`,`limit`,`expire`,`timed`,`days_valid`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TicketItem) {
        statement.bindLong(1, entity.id)
        // The Int fields from typeId through daysValid are widened to Long for bindLong; getAll
        // narrows them back with toInt.
        statement.bindLong(2, entity.typeId.toLong())
        statement.bindText(3, entity.nameRu)
        statement.bindText(4, entity.nameEn)
        statement.bindLong(5, entity.limit.toLong())
        statement.bindLong(6, entity.expire.toLong())
        statement.bindLong(7, entity.timed.toLong())
        statement.bindLong(8, entity.daysValid.toLong())
        val _tmpImage: String? = entity.image
        // A null image is bound as SQL NULL; every other field is bound directly.
        if (_tmpImage == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpImage)
        }
      }
    }
    // Binds only id, so the item's other eight fields do not affect which row is removed.
    this.__deleteAdapterOfTicketItem = object : EntityDeleteOrUpdateAdapter<TicketItem>() {
      protected override fun createQuery(): String = "DELETE FROM `ticket` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TicketItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(code: List<TicketItem>) {
    // Shares the insert-or-replace adapter with replaceAll, so a row with a colliding key is
    // overwritten, not kept.
    performBlocking(__db, false, true) { _connection -> __insertOrReplaceAdapterOfTicketItem.insert(_connection, code) }
  }

  public override fun getAll(): List<TicketItem> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT `ticket`.`id` AS `id`, `ticket`.`type_id` AS `type_id`, `ticket`.`name_ru` AS `name_ru`, `ticket`.`name_en` AS `name_en`, `ticket`.`limit` AS `limit`, `ticket`.`expire` AS `expire`, `ticket`.`timed` AS `timed`, `ticket`.`days_valid` AS `days_valid`, `ticket`.`image` AS `image` FROM ticket ORDER BY type_id")
    try {
        // Positions 0 to 8 follow the SELECT list order; changing one without the other reads the
        // wrong columns.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfTypeId: Int = 1
        val _columnIndexOfNameRu: Int = 2
        val _columnIndexOfNameEn: Int = 3
        val _columnIndexOfLimit: Int = 4
        val _columnIndexOfExpire: Int = 5
        val _columnIndexOfTimed: Int = 6
        val _columnIndexOfDaysValid: Int = 7
        val _columnIndexOfImage: Int = 8
        val _result: MutableList<TicketItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: TicketItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpTypeId: Int
            _tmpTypeId = (_stmt.getLong(_columnIndexOfTypeId)).toInt()
            val _tmpNameRu: String
            _tmpNameRu = _stmt.getText(_columnIndexOfNameRu)
            val _tmpNameEn: String
            _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
            val _tmpLimit: Int
            _tmpLimit = (_stmt.getLong(_columnIndexOfLimit)).toInt()
            val _tmpExpire: Int
            _tmpExpire = (_stmt.getLong(_columnIndexOfExpire)).toInt()
            val _tmpTimed: Int
            _tmpTimed = (_stmt.getLong(_columnIndexOfTimed)).toInt()
            val _tmpDaysValid: Int
            _tmpDaysValid = (_stmt.getLong(_columnIndexOfDaysValid)).toInt()
            val _tmpImage: String?
            if (_stmt.isNull(_columnIndexOfImage)) {
                _tmpImage = null
            } else {
                _tmpImage = _stmt.getText(_columnIndexOfImage)
            }
            // The positional arguments follow the column order id, type_id, name_ru, name_en,
            // limit, expire, timed, days_valid, image, so they rely on TicketItem's constructor
            // using that parameter order.
            _item = TicketItem(
                _tmpId, _tmpTypeId, _tmpNameRu, _tmpNameEn, _tmpLimit,
                _tmpExpire, _tmpTimed, _tmpDaysValid, _tmpImage
            )
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  public override fun replaceAll(list: ArrayList<TicketItem>) {
    // Rows not in list are kept; only the listed rows are inserted or overwritten.
    performBlocking(__db, false, true) { _connection -> __insertOrReplaceAdapterOfTicketItem.insert(_connection, list) }
  }

  public override fun deleteItems(ticketItems: List<TicketItem>) {
    performBlocking(__db, false, true) { _connection -> __deleteAdapterOfTicketItem.handleMultiple(_connection, ticketItems) }
  }

  public companion object
}
