/*
 * Close-session callback that posts the same error, errorMessage with a true flag, to
 * viewModel.errors both when the close fails and when close data arrives. The other two outcomes
 * are ignored. postValue lets this run off the main thread.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData

class TicketSelectionViewModelCheckErrorCallback(private val viewModel: TicketSelectionViewModel, private val errorMessage: String): SDKService.CloseSessionCallback {
    override fun onSessionClosed(sessionId: String?) {

    }

    override fun onError(e: Exception) {
        viewModel.errors.postValue(TicketSelectionViewModel.Error(errorMessage, true))
    }

    override fun onCloseResult(sessionId: String, orderId: String, type: String) {
    }

    override fun onCloseData(recurrentOrderData: RecurrentOrderData) {
        viewModel.errors.postValue(TicketSelectionViewModel.Error(errorMessage, true))
    }

}
