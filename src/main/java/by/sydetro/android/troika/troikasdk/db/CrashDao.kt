/*
 * Declares the Room queries over the crash_report table: inserts that skip conflicting rows (one
 * of them returns the new rowid), a full read, a read of rows newer than a timestamp, and a delete
 * by id.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.CrashItem

@Dao
interface CrashDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCrash(logs: CrashItem): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCrashes(log: List<CrashItem>)

    @Query("SELECT * FROM crash_report")
    fun getCrashes(): List<CrashItem>

    @Query("SELECT * FROM crash_report WHERE timestamp > :timestamp ORDER BY timestamp DESC;")
    fun getCrashesSince(timestamp: Long): List<CrashItem>

    @Query("DELETE FROM crash_report WHERE id = :id")
    fun deleteCrashById(id: Long)

    companion object
}
