/*
 * Reports how a ticket restore started from the payment screen ends, by posting a Payment-type
 * result whose text is looked up by key through troikaSdk.getParam: the user-cancel text when the
 * restore starts, and the cancel-exception text on an error.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.SDKService

class CancelFpsTransactionCallback(
    private val viewModel: PaymentViewModel
) : SDKService.RestoreTicketCallback {
    override fun onRestoreStarted() {
        with(viewModel) {
            showResult.postValue(
                PaymentViewModel.ShowTypeResult(
                    PaymentViewModel.ShowType.Payment,
                    troikaSdk.getParam("write_ticket_user_cancel"),
                    null
                )
            )
        }
    }

    /**
     * A failed restore posts nothing.
     */
    override fun onRestoreFailed() {

    }

    override fun onError(e: Exception) {
        with(viewModel) {
            showResult.postValue(
                PaymentViewModel.ShowTypeResult(
                    PaymentViewModel.ShowType.Payment,
                    troikaSdk.getParam("write_ticket_user_cancel_exception"),
                    null
                )
            )
        }
    }

}
