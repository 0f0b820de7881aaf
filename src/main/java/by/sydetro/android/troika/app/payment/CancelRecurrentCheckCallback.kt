/*
 * Handles the outcome of cancelling a saved recurrent card. On success it schedules the given
 * RecurrentOrdersRunnable through DBHelper.runDelayed with a zero delay. On error it posts a
 * Payment-type text chosen by checkForPaymentErrors.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.app.fragments.RecurrentOrdersRunnable
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService

class CancelRecurrentCheckCallback(
    private val reloadCards: RecurrentOrdersRunnable,
    private val viewModel: PaymentViewModel
) : SDKService.CancelCallback {
    override fun onError(e: Exception) {
        with(viewModel) {
            // A true result from checkForPaymentErrors selects the internet-unavailable text;
            // false gives the generic task_error text.
            if (checkForPaymentErrors(e)) {
                showResult.postValue(
                    PaymentViewModel.ShowTypeResult(
                        PaymentViewModel.ShowType.Payment,
                        troikaSdk.getParam("online_check_internet_unavailable"),
                        null
                    )
                )
            } else {
                showResult.postValue(
                    PaymentViewModel.ShowTypeResult(
                        PaymentViewModel.ShowType.Payment,
                        troikaSdk.getParam("task_error"),
                        null
                    )
                )
            }
        }
    }

    /** The saved card is cancelled: the card list is loaded again on the main thread. */
    fun onCancelled() {
        DBHelper.runDelayed(0L, reloadCards)
    }
}
