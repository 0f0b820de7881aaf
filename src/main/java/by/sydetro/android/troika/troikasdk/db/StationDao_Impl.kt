package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.StationItem
import unnamed.DaoActionDispatcher
import unnamed.DatabaseQueryFunction
import unnamed.SwitchedFunction12

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class StationDao_Impl(
  __db: RoomDatabase,
) : StationDao {
  public val __db: RoomDatabase

  public val __insertOrReplaceAdapterOfStationItem: EntityInsertAdapter<StationItem>

  public val __deleteAdapterOfStationItem: EntityDeleteOrUpdateAdapter<StationItem>

  init {
    this.__db = __db
    this.__insertOrReplaceAdapterOfStationItem = object : EntityInsertAdapter<StationItem>() {
      // On a key conflict the old station row is replaced. An id of 0 becomes NULL so the database
      // generates the key; station_id and line_id are plain values, not this key.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `station` (`id`,`station_id`,`station_name`,`line_id`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StationItem) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.stationId)
        statement.bindText(3, entity.stationName)
        statement.bindLong(4, entity.lineId)
      }
    }
    this.__deleteAdapterOfStationItem = object : EntityDeleteOrUpdateAdapter<StationItem>() {
      // Deletes by id, not by station_id.
      protected override fun createQuery(): String = "DELETE FROM `station` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StationItem) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  public override fun insertAll(code: List<StationItem>) {
    // One write transaction for the whole list.
    performBlocking(__db, false, true, DaoActionDispatcher(3,
      this,code))
  }

  public override fun getAll(): List<StationItem> =
      performBlocking(__db, true, false, SwitchedFunction12(20)) as List<StationItem>

  public override fun getByLineId(lineId: Int): List<StationItem> = performBlocking(__db, true, false, DatabaseQueryFunction(lineId, 3)) as List<StationItem>

  public override fun replaceAll(list: ArrayList<StationItem>) {
    // Runs as a single write transaction on the writer connection.
    performBlocking(__db, false, true, DaoActionDispatcher(2,
      this,list))
  }

  public companion object
}
