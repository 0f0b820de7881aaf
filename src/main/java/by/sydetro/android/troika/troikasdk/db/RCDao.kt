/*
 * Declares the Room operations on the `remote_config` table: inserts that ignore or replace on
 * conflict, a read of all rows by config_id, a fixed single-key read, and deletion by entity.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.RCItem

@Dao
interface RCDao {
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(rcItems: List<RCItem>)

    /**
     * Returns one row id per input element, in input order. A null element yields -1.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceAll(list: ArrayList<RCItem>): List<Long>

    @Query("SELECT * FROM remote_config ORDER BY config_id ASC")
    fun getAll(): List<RCItem>

    /**
     * The getter runs a query whose config_id is fixed in the SQL text; only rows carrying exactly
     * that key are returned.
     */
    @get:Query("SELECT * FROM remote_config WHERE config_id = 'domain_hierarchy_sec'")
    val allRecords: List<RCItem>

    @Delete
    fun deleteItems(rcItems: List<RCItem>)

    companion object
}
