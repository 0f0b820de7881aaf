package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.app.generic.setValueIfChanged
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.Tickets

/**
 * Tickets callback for TicketSelectionViewModel. Failures go to handleError. On success, loading
 * is cleared first, then the available tickets are published, and then the ShowData action is
 * published.
 */
class TicketSelectionViewModelGetTicketsCallback (private val viewModel: TicketSelectionViewModel): SDKService.TicketsCallback {
    override fun onError(e: Exception) {
        viewModel.handleError(e)
    }

    override fun onTickets(tickets: Tickets) {
        viewModel.loading.value = false
        viewModel.ticketsLiveData.setValueIfChanged(tickets.availableTickets)
        viewModel.actionLiveData.setValueIfChanged(TicketSelectionViewModel.TicketSelectionAction.ShowData)
    }
}
