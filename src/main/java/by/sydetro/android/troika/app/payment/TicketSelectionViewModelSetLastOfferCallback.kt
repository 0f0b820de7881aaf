package by.sydetro.android.troika.app.payment

import androidx.lifecycle.LifecycleOwner

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse

class TicketSelectionViewModelSetLastOfferCallback(private val viewModel: TicketSelectionViewModel, private val lifecycleOwner: LifecycleOwner): SDKService.OfferCallback {
    override fun onError(e: Exception) {
        viewModel.handleError(e)
    }

    /**
     * The offer's lastOfferVersion is what gets saved as the tickets count.
     */
    override fun onOffer(offer: OfferResponse) {
        val ticketsCount = offer.lastOfferVersion
        viewModel.troikaSDK.saveTicketsCount(ticketsCount)
        // The follow-up setup runs on the SDK background executor, not on the thread that
        // delivered the offer.
        viewModel.troikaSDK.appExecutors.backgroundExecutor.execute(TicketSelectionViewModel.SetupFinishedTaskTicketSelectionViewModel(viewModel, lifecycleOwner))
    }
}
