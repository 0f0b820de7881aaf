/*
 * Declares the Room queries over the fps table: a list insert that replaces conflicting rows, a
 * delete of given items, and a read of every row.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

@Dao
interface FPSDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFps(fps: List<FPSItem>)

    @Delete
    fun deleteFps(fpsItems: List<FPSItem>)

    @Query("SELECT * FROM fps")
    fun getFps(): List<FPSItem>

    companion object
}
