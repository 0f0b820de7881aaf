/*
 * Orders tickets by ticketSector, highest first: sectors 5 and 3 give 3 - 5 = -2, so 5 comes
 * first.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData

object TicketSortComparator : Comparator<ExtendedTicketData> {
    override fun compare(o1: ExtendedTicketData, o2: ExtendedTicketData): Int {
        return o2.ticketSector - o1.ticketSector //desc
    }
}
