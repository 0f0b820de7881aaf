/*
 * Declares station table operations. StationDao_Impl implements them, with insertAll skipping
 * conflicting rows and replaceAll overwriting them.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import by.sydetro.android.troika.troikasdk.db.data.StationItem

@Dao
interface StationDao {
    fun insertAll(code: List<StationItem>)

    fun getAll(): List<StationItem>

    fun getByLineId(lineId: Int): List<StationItem>

    fun replaceAll(list: java.util.ArrayList<StationItem>)

    fun deleteItems(stationItems: List<StationItem>)

    companion object
}
