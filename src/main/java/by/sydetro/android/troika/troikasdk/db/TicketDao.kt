/*
 * Declares ticket table operations. TicketDao_Impl backs insertAll and replaceAll with the same
 * insert-or-replace statement.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import by.sydetro.android.troika.troikasdk.db.data.TicketItem

@Dao
interface TicketDao {
    fun insertAll(code: List<TicketItem>)

    fun getAll(): List<TicketItem>

    fun replaceAll(list: java.util.ArrayList<TicketItem>)

    fun deleteItems(ticketItems: List<TicketItem>)

    companion object
}
