/*
 * Implements RCDao over the remote_config table by running each call through Room's
 * performBlocking, which reads on a read-only connection without a transaction and writes inside
 * one. insertAll builds an insert-or-ignore adapter on each call and keeps existing conflicting
 * rows. replaceAll reuses the stored insert-or-replace adapter and returns the new row ids.
 * Deletion matches on id alone. Reads map each row to an RCItem, either by fixed column positions
 * or by positions looked up by name.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.RCItem

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class RCDao_Impl(
  __db: RoomDatabase,
) : RCDao {
  public val __db: RoomDatabase

  public val __insertAdapterOfRCItem: EntityInsertAdapter<RCItem>

  public val __deleteAdapterOfRCItem: EntityDeleteOrUpdateAdapter<RCItem>
  init {
    this.__db = __db
    // Used by replaceAll. A conflicting row is deleted and the new one is written in its place, so
    // rows sharing an id are overwritten instead of skipped.
    this.__insertAdapterOfRCItem = object : EntityInsertAdapter<RCItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `remote_config` (`id`,`config_id`,`config_value`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RCItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.configId)
        statement.bindText(3, entity.configValue)
      }
    }
    // Binds only the id, so a stored row is removed even when the item's other fields differ from
    // it. An id with no matching row deletes nothing.
    this.__deleteAdapterOfRCItem = object : EntityDeleteOrUpdateAdapter<RCItem>() {
      protected override fun createQuery(): String = "DELETE FROM `remote_config` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RCItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(rcItems: List<RCItem>) {
    // The flags false, true give a writable connection inside a transaction, so a failure partway
    // through rolls back the whole batch.
    performBlocking(__db, false, true) { _connection -> InsertOrIgnoreRCAdapter().insert(_connection, rcItems) }
  }

  public override fun getAll(): List<RCItem> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT `remote_config`.`id` AS `id`, `remote_config`.`config_id` AS `config_id`, `remote_config`.`config_value` AS `config_value` FROM remote_config ORDER BY config_id ASC")
    try {
        // Positions 0 to 2 follow the column order of the SELECT above. Reordering that list
        // without changing these indexes would read the wrong columns.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfConfigId: Int = 1
        val _columnIndexOfConfigValue: Int = 2
        val _result: MutableList<RCItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: RCItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpConfigId: String
            _tmpConfigId = _stmt.getText(_columnIndexOfConfigId)
            val _tmpConfigValue: String
            _tmpConfigValue = _stmt.getText(_columnIndexOfConfigValue)
            _item = RCItem(
                id = _tmpId, configId = _tmpConfigId, configValue = _tmpConfigValue
            )
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  /**
   * Unlike a cached value, this getter re-runs its query on every read and returns only rows whose
   * config_id equals domain_hierarchy_sec.
   */
  public override val allRecords: List<RCItem>
    get() = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT * FROM remote_config WHERE config_id = ?")
    try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, "domain_hierarchy_sec")
        // SELECT * leaves column order to the table definition, so positions are looked up by name
        // and a missing column throws instead of being misread.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfConfigId: Int = getColumnIndexOrThrow(_stmt, "config_id")
        val _columnIndexOfConfigValue: Int = getColumnIndexOrThrow(_stmt, "config_value")
        val _result: MutableList<RCItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: RCItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpConfigId: String
            _tmpConfigId = _stmt.getText(_columnIndexOfConfigId)
            val _tmpConfigValue: String
            _tmpConfigValue = _stmt.getText(_columnIndexOfConfigValue)
            _item = RCItem(id = _tmpId, configId = _tmpConfigId, configValue = _tmpConfigValue)
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  /**
   * Returns one id per input item, in list order, as produced by insertAndReturnIdsList.
   */
  public override fun replaceAll(list: ArrayList<RCItem>): List<Long> = performBlocking(__db, false, true) { _connection -> __insertAdapterOfRCItem.insertAndReturnIdsList(_connection, list) }

  public override fun deleteItems(rcItems: List<RCItem>) {
    performBlocking(__db, false, true) { _connection -> __deleteAdapterOfRCItem.handleMultiple(_connection, rcItems) }
  }

  public companion object
}
