package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.LogItem

/**
 * Data access object for log entries.
 */
@Dao
interface LogDao {
    /**
     * With IGNORE, a log row that conflicts with a stored one is skipped without error, and
     * insertItem then returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(log: List<LogItem>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertItem(log: LogItem): Long

    @Query("select * from writing_log order by id asc")
    fun getAll(): List<LogItem>

    @Query("select * from writing_log where session_id=:sessionId order by id asc")
    fun getBySessionId(sessionId: String): List<LogItem>

    /**
     * The rows created at or after startDate (a time in ms, as text), in ascending id order.
     */
    @Query("select * from writing_log where created>=:startDate order by id asc")
    fun getLogItems(startDate: String): List<LogItem>

    @Delete
    fun deleteLogs(logs: List<LogItem>)

    companion object
}
