package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem

@Dao
internal interface HistoryDao {
    /**
     * Every column, newest date first.
     */
    @Query("SELECT * FROM event ORDER BY date desc")
    fun getAllHistories(): List<HistoryItem>

    /**
     * Only date, type and data are selected, for one card with parsed = 0, oldest first.
     */
    @Query("SELECT date, type, data FROM event where card=:cardNumber and parsed = 0 ORDER BY date asc")
    fun getHistoriesByNumber(cardNumber: String): List<HistoryItem>

    /**
     * Rows whose station is 0 match any stationId as well as the exact station.
     */
    @Query("SELECT * FROM event where parsed = 2 and card = :name and (station = :stationId or station = 0)")
    fun getHistoriesByStationAndName(stationId: Int, name: String): List<HistoryItem>

    /**
     * Rows with parsed = 2 whose card is an empty string are skipped; oldest first.
     */
    @Query("SELECT date, type, data FROM event where parsed = 2 and card != '' ORDER BY date asc")
    fun getHistories(): List<HistoryItem>

    /**
     * Same shape as getHistories, but for rows with parsed = 1.
     */
    @Query("SELECT date, type, data FROM event where parsed = 1 and card != '' ORDER BY date asc")
    fun getHistoryEntries(): List<HistoryItem>

    @Query("SELECT date, type, data FROM event where parsed = 0 and card != '' ORDER BY date asc")
    fun getHistoriesByType(type: String): List<HistoryItem>

    /**
     * Strictly after timestamp; sorted by type, then newest first within each type.
     */
    @Query("SELECT date, type, data FROM event where parsed = 0 and date > :timestamp ORDER BY type,date desc")
    fun getHistoriesSince(timestamp: Long): List<HistoryItem>

    /**
     * Rows that conflict on a key are skipped while the rest are inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertHistories(histories: List<HistoryItem>)

    /**
     * A conflicting row is deleted and replaced by the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceHistories(histories: ArrayList<HistoryItem>)

    /**
     * Returns the new rowid, or -1 when the row was ignored because of a key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertHistory(history: HistoryItem): Long

    companion object
}
