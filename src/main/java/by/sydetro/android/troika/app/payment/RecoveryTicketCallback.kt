package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.SDKService

/**
 * All errors go to the shared write handler without a tag.
 */
class RecoveryTicketCallback(val viewModel: PaymentViewModel) : SDKService.WriteCallback {

    override fun onError(e: Exception) {
        with(viewModel) {
            handleWriteError(e, null)
        }
    }
}
