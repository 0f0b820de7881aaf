package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RCDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(code: List<Any>)

    /**
     * Returns one row id per input element, in input order. An element skipped by IGNORE yields
     * -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllList(code: ArrayList<Any>): List<Long>

    @Query("select * from parking order by parking")
    fun getAll(): List<Any>

    @Query("select * from parking order by parking")
    fun getAllRecords(): List<Any>

    companion object
}
