package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import unnamed.DaoActionDispatcher
import unnamed.DispatchingLambda
import unnamed.SwitchedFunction12

/**
 * Results come back from performBlocking untyped, so the list casts below are unchecked.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RCDao_Impl(
  __db: RoomDatabase,
) : RCDao {
  public val __db: RoomDatabase

  public val __insertAdapterOfRCItem: EntityInsertAdapter<RCItem>

  public val __deleteAdapterOfRCItem: EntityDeleteOrUpdateAdapter<RCItem>
  init {
    this.__db = __db
    // On a key conflict OR REPLACE deletes the old row and inserts this one. nullif turns an id of
    // 0 into NULL, so an item with id 0 gets a key from the database.
    this.__insertAdapterOfRCItem = object : EntityInsertAdapter<RCItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `remote_config` (`id`,`config_id`,`config_value`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RCItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.configId)
        statement.bindText(3, entity.configValue)
      }
    }
    this.__deleteAdapterOfRCItem = object : EntityDeleteOrUpdateAdapter<RCItem>() {
      // Matches on id alone; the other fields of the item play no part.
      protected override fun createQuery(): String = "DELETE FROM `remote_config` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RCItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(rcItems: List<RCItem>) {
    // Writer connection inside one transaction, so the whole list is written as a unit.
    performBlocking(__db, false, true, DaoActionDispatcher(0,
      this,rcItems))
  }

  /**
   * Read-only connection with no transaction.
   */
  public override fun getAll(): List<RCItem> = performBlocking(__db, true, false, SwitchedFunction12(8)) as List<RCItem>

  public override val allRecords: List<RCItem>
    get() =
      performBlocking(__db, true, false, SwitchedFunction12(7)) as List<RCItem>

  public override fun replaceAll(list: ArrayList<RCItem>): List<RCItem> = performBlocking(__db, false, true, DispatchingLambda(29, this, list)) as List<RCItem>

  public companion object
}
