/*
 * Implements StationDao over the station table through performBlocking, reading on a read-only
 * connection and writing inside a transaction. insertAll and replaceAll differ only in conflict
 * handling: the first uses a fresh insert-or-ignore adapter, the second the stored
 * insert-or-replace one. Neither removes rows missing from the given list. Reads return
 * StationItems sorted by station_id, either every row or only those of one line.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.StationItem
import androidx.room.util.getColumnIndexOrThrow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class StationDao_Impl(
  __db: RoomDatabase,
) : StationDao {
  public val __db: RoomDatabase

  public val __insertOrReplaceAdapterOfStationItem: EntityInsertAdapter<StationItem>

  public val __deleteAdapterOfStationItem: EntityDeleteOrUpdateAdapter<StationItem>

  init {
    this.__db = __db
    // A conflicting row is deleted and the new one is inserted, so replaceAll acts as an upsert on
    // whichever constraint collides.
    this.__insertOrReplaceAdapterOfStationItem = object : EntityInsertAdapter<StationItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `station` (`id`,`station_id`,`station_name`,`line_id`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StationItem) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.stationId.toLong())
        statement.bindText(3, entity.stationName)
        statement.bindLong(4, entity.lineId.toLong())
      }
    }
    // Matches on id only; deleting an item whose id is not stored has no effect.
    this.__deleteAdapterOfStationItem = object : EntityDeleteOrUpdateAdapter<StationItem>() {
      protected override fun createQuery(): String = "DELETE FROM `station` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StationItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(code: List<StationItem>) {
    performBlocking(__db, false, true) { _connection -> InsertOrIgnoreStationAdapter().insert(_connection, code) }
  }

  public override fun getAll(): List<StationItem> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement =
        _connection.prepare("SELECT `station`.`id` AS `id`, `station`.`station_id` AS `station_id`, `station`.`station_name` AS `station_name`, `station`.`line_id` AS `line_id` FROM station ORDER BY station_id")
    try {
        // Positions 0 to 3 follow the SELECT's column order.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfStationId: Int = 1
        val _columnIndexOfStationName: Int = 2
        val _columnIndexOfLineId: Int = 3
        val _result: MutableList<StationItem> = mutableListOf()
        while (_stmt.step()) {
            val _item: StationItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpStationId: Int
            // toInt keeps only the low 32 bits, so a stored 4294967297 would come back as 1.
            // line_id below is narrowed the same way.
            _tmpStationId = (_stmt.getLong(_columnIndexOfStationId)).toInt()
            val _tmpStationName: String
            _tmpStationName = _stmt.getText(_columnIndexOfStationName)
            val _tmpLineId: Int
            _tmpLineId = (_stmt.getLong(_columnIndexOfLineId)).toInt()
            _item = StationItem(id = _tmpId, stationId = _tmpStationId, stationName = _tmpStationName, lineId = _tmpLineId)
            _result.add(_item)
        }
        _result
    } finally {
        _stmt.close()
    }
  }

  public override fun getByLineId(lineId: Int): List<StationItem> = performBlocking(__db, true, false) { connection ->
    val key = lineId
    val statement = connection.prepare("SELECT * FROM station WHERE line_id = ? ORDER BY station_id")
    try {
        // lineId is widened to Long for binding, matching how the adapters write line_id.
        statement.bindLong(1, key.toLong())
        // SELECT * gives the table's own column order, so indexes are looked up by name and a
        // missing column throws.
        val idIndex = getColumnIndexOrThrow(statement, "id")
        val stationIdIndex = getColumnIndexOrThrow(statement, "station_id")
        val stationNameIndex = getColumnIndexOrThrow(statement, "station_name")
        val lineIdIndex = getColumnIndexOrThrow(statement, "line_id")
        val items = ArrayList<StationItem>()
        while (statement.step()) {
            // The positional arguments, in the order station_id, line_id, id, station_name, rely
            // on StationItem's constructor declaring its parameters in that order. getAll uses
            // named arguments and does not depend on that order.
            items.add(
                StationItem(
                    statement.getLong(stationIdIndex).toInt(),
                    statement.getLong(lineIdIndex).toInt(),
                    statement.getLong(idIndex),
                    statement.getText(stationNameIndex)
                )
            )
        }
        items
    } finally {
        statement.close()
    }
  }

  public override fun replaceAll(list: ArrayList<StationItem>) {
    // Rows absent from list stay in the table; only the rows in list are inserted or overwritten.
    performBlocking(__db, false, true) { _connection -> __insertOrReplaceAdapterOfStationItem.insert(_connection, list) }
  }

  public override fun deleteItems(stationItems: List<StationItem>) {
    performBlocking(__db, false, true) { _connection -> __deleteAdapterOfStationItem.handleMultiple(_connection, stationItems) }
  }

  public companion object
}
