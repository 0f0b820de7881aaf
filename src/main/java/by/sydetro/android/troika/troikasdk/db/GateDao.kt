/*
 * Declares the Room queries over the gate table: one bulk insert keeps stored rows on conflict and
 * another replaces them, two reads return rows sorted by priority from highest down, and one
 * method deletes given items.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.GateItem

@Dao
interface GateDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGates(code: List<GateItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceGates(list: ArrayList<GateItem>)

    @Query("SELECT * FROM gate order by priority desc")
    fun getGates(): List<GateItem>

    @Query("SELECT * FROM gate WHERE station_id = :stationId order by priority desc")
    fun getGatesByStation(stationId: Int): List<GateItem>

    @Delete
    fun deleteGates(gates: List<GateItem>)

    companion object
}
