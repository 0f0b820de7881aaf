package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
import unnamed.DaoActionDispatcher
import unnamed.SwitchedFunction12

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
      // `limit` is backquoted because LIMIT is an SQL keyword; unquoted, the statement would not
      // parse. OR REPLACE overwrites a ticket with the same key, and an id of 0 becomes NULL for a
      // generated key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `ticket` (`id`,`type_id`,`name_ru`,`name_en`,`limit`,`expire`,`timed`,`days_valid`,`image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TicketItem) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.typeId)
        statement.bindText(3, entity.nameRu)
        statement.bindText(4, entity.nameEn)
        statement.bindLong(5, entity.limit)
        statement.bindLong(6, entity.expire)
        statement.bindLong(7, entity.timed)
        statement.bindLong(8, entity.daysValid)
        // image is the only nullable field here; null goes in as SQL NULL because bindText takes a
        // non-null String.
        val _tmpImage: String? = entity.image
        if (_tmpImage == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpImage)
        }
      }
    }
    this.__deleteAdapterOfTicketItem = object : EntityDeleteOrUpdateAdapter<TicketItem>() {
      protected override fun createQuery(): String = "DELETE FROM `ticket` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TicketItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(code: List<TicketItem>) {
    performBlocking(__db, false, true, DaoActionDispatcher(6,
      this,code))
  }

  public override fun getAll(): List<TicketItem> =
      performBlocking(__db, true, false, SwitchedFunction12(22)) as List<TicketItem>

  public override fun replaceAll(list: ArrayList<TicketItem>) {
    // Single write transaction on the writer connection.
    performBlocking(__db, false, true, DaoActionDispatcher(5,
      this,list))
  }

  public companion object
}
