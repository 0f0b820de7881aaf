/*
 * Declares the Room operations on the `line` table: list inserts that replace on conflict, reads
 * of all rows or by line_id, and deletion by entity.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.LineItem

/**
 * Data access object for lines.
 */
@Dao
interface LineDao {
    /**
     * With REPLACE, an incoming row whose key clashes with a stored row first removes the stored
     * row, then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(code: List<LineItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllList(Line: ArrayList<LineItem>)

    @Query("select * from line order by id asc")
    fun getAll(): List<LineItem>

    @Query("select * from line where line_id=:lineId ")
    fun getByLineId(lineId: Int): List<LineItem>

    @Delete
    fun deleteLines(lines: List<LineItem>)

    companion object
}
