package unnamed

import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.utils.Utility

// Order of the services offered for a ticket code (Utility.filterAvailableTickets): services named in the
// zone B alert value come after the others, and each group goes from the lowest minimum price up.
// sortMode is the ticket code that the list was filtered for.
class ServiceSortKey(val sortMode: Int, private val alertServiceIdsZoneB: String) : Comparator<TicketAvailableService> {
    override fun compare(first: TicketAvailableService, second: TicketAvailableService): Int =
        compareValuesBy(first, second, { Utility.listsServiceId(alertServiceIdsZoneB, it.serviceId) }, { it.priceMin })
}
