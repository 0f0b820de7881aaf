/*
 * Declares the Room queries over the code table. Two bulk inserts differ in how they treat a
 * conflicting row, two reads return rows sorted by priority from highest down, and one method
 * deletes given items.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.CodeItem

@Dao
interface CodeDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCodes(code: List<CodeItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceCodes(codes: ArrayList<CodeItem>)

    @Query("SELECT * FROM code order by priority desc")
    fun getCodes(): List<CodeItem>

    @Query("SELECT * FROM code WHERE station_id = :stationId order by priority desc")
    fun getCodesByStation(stationId: Int): List<CodeItem>

    @Delete
    fun deleteCodes(codes: List<CodeItem>)

    companion object
}
