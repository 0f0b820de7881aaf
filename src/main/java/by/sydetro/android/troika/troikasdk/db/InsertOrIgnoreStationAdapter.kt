/*
 * Inserts StationItem rows into station and leaves an existing row untouched when the new one
 * conflicts on a unique or primary key. An id of 0 becomes NULL through nullif. The Int station
 * and line ids are widened to Long for binding.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import by.sydetro.android.troika.troikasdk.db.data.StationItem

internal class InsertOrIgnoreStationAdapter : EntityInsertAdapter<StationItem>() {
    override fun createQuery(): String =
        "INSERT OR IGNORE INTO `station` (`id`,`station_id`,`station_name`,`line_id`) VALUES " +
            "(nullif(?, 0),?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: StationItem) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.stationId.toLong())
        statement.bindText(3, entity.stationName)
        statement.bindLong(4, entity.lineId.toLong())
    }
}
