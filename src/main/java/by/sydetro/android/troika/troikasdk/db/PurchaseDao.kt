/*
 * Declares the Room operations on the `purchase` table: replace-on-conflict inserts for one item
 * or a list, newest-id-first reads filtered by creation time, order id or card number, and
 * deletion by entity or by age.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

/**
 * Data access object for purchases.
 */
@Dao
interface PurchaseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(purchase: List<PurchaseItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllList(purchase: ArrayList<PurchaseItem>)

    /**
     * Returns the id of the written row, including when it replaced an existing one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(purchase: PurchaseItem): Long

    @Query("select * from purchase order by id desc")
    fun getAll(): List<PurchaseItem>

    /**
     * The bound is exclusive: a row whose created equals createdAt is left out.
     */
    @Query("select * from purchase where created>:createdAt order by id desc")
    fun getByCreatedAt(createdAt: Long): List<PurchaseItem>

    @Query("select * from purchase where order_id=:orderId order by id desc")
    fun getByOrderId(orderId: String): List<PurchaseItem>

    @Query("select * from purchase where card_number=:cardNumber order by id desc")
    fun getByCardNumber(cardNumber: String): List<PurchaseItem>

    @Delete
    fun deleteItems(purchases: List<PurchaseItem>)

    /**
     * Removes the rows created strictly before createdAt.
     */
    @Query("delete from purchase where created<:createdAt")
    fun deleteOlderThan(createdAt: Long)

    companion object
}
