package by.sydetro.android.troika.app.payment

import androidx.lifecycle.LifecycleOwner

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import unnamed.MultiTaskRunnable

class TicketSelectionViewModelSetLastOfferCallback(private val viewModel: TicketSelectionViewModel, private val lifecycleOwner: LifecycleOwner): SDKService.OfferCallback {
    override fun onError(e: Exception) {
        viewModel.handleError(e)
    }

    /**
     * The offer's lastOfferVersion is saved as the last offer version the user accepted.
     */
    override fun onOffer(offer: OfferResponse) {
        val lastOfferVersion = offer.lastOfferVersion
        DBHelper.prefs.editStored()?.putInt("last_offer_version", lastOfferVersion)?.apply()
        // The tickets are then awaited again; that observes live data, so it runs on the main
        // thread, not on the thread that delivered the offer.
        viewModel.troikaSDK.appExecutors.mainThread.execute(MultiTaskRunnable(24, viewModel, lifecycleOwner))
    }
}
