package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem

@Dao
interface HistoryDao {
    /**
     * Every column, in no defined order.
     */
    @Query("SELECT * FROM history")
    fun getAllHistories(): List<HistoryItem>

    /**
     * card_number contains cardNumber as a substring.
     */
    @Query("SELECT * FROM history WHERE card_number LIKE '%'||:cardNumber||'%'")
    fun getHistoriesByNumber(cardNumber: String): List<HistoryItem>

    /**
     * sector equals station and card_number contains orderID as a substring.
     */
    @Query("SELECT * FROM history WHERE sector=:station AND card_number LIKE '%'||:orderID|| '%'")
    fun getHistoriesByStationAndName(station: Int, orderID: String): List<HistoryItem>

    /**
     * Newest created_at first.
     */
    @Query("SELECT * FROM history ORDER BY created_at DESC")
    fun getHistories(): List<HistoryItem>

    @Query("SELECT * FROM history")
    fun getHistoryEntries(): List<HistoryItem>

    @Query("SELECT * FROM history WHERE card_number=:cardNumber")
    fun getHistoriesByType(cardNumber: String): List<HistoryItem>

    /**
     * Strictly after since, most recent transit first.
     */
    @Query("SELECT * FROM history WHERE last_transit_time > :since ORDER BY last_transit_time DESC")
    fun getHistoriesSince(since: Long): List<HistoryItem>

    /**
     * Rows are matched by id and updated in one transaction.
     */
    @Update(onConflict = OnConflictStrategy.IGNORE)
    fun replaceHistories(history: List<HistoryItem>)

    @Delete
    fun removeHistories(list: ArrayList<HistoryItem>)

    /**
     * Returns the new rowid, or -1 when the row was ignored because of a key conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertItem(item: HistoryItem): Long

    @Query("SELECT * FROM history WHERE session_id = :sessionId")
    fun getHistoriesBySessionId(sessionId: String): List<HistoryItem>

    /**
     * Removes the rows created strictly before createdAt.
     */
    @Query("DELETE FROM history WHERE created_at < :createdAt")
    fun deleteHistoriesOlderThan(createdAt: Long)

    @Query("DELETE FROM history WHERE order_id = :orderId AND operation = :operation")
    fun deleteHistoriesByOrderAndOperation(orderId: String, operation: Int)

    companion object
}
