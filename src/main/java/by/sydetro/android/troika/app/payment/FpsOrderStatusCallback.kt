/*
 * Wraps another GetOrderStatusCallback, forwarding some events to it and then reacting on
 * PaymentViewModel. TaldaVel orders add extra steps. With delayDeepLink set, a
 * PaymentStatusRunnable is scheduled after a delay read from the taldavel_deeplink_on_delay
 * parameter, in place of an immediate forward of onProcess. Errors clear the SDK's order and order
 * number, except an empty-order error, which asks for the order status again after five seconds
 * with the same wrapped callback and flag.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.AppDeepLinkType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException

import timber.log.Timber

import unnamed.PaymentStatusRunnable

/**
 * delayDeepLink decides whether TaldaVel orders schedule a delayed PaymentStatusRunnable instead of
 * going straight on.
 */
class FpsOrderStatusCallback(
    private val statusFragment: SDKService.GetOrderStatusCallback,
    private val viewModel: PaymentViewModel,
    private val delayDeepLink: Boolean
) : SDKService.GetOrderStatusCallback {
    /**
     * The wrapped callback hears about the start first; then the deep-link type is reset to empty
     * for this check.
     */
    override fun onStatusStarted() {
        statusFragment.onStatusStarted()
        val sdk = viewModel.troikaSdk
        sdk.deepLinkType = AppDeepLinkType.empty
        if (sdk.transaction().paymentDetails.isTaldaVel() && delayDeepLink) {
            // The delay comes from the string taldavel_deeplink_on_delay through toLong, so a
            // non-numeric value throws NumberFormatException. The runnable gets 0 here and 1 in
            // onProcess.
            DBHelper.runDelayed(
                sdk.getParam("taldavel_deeplink_on_delay").toLong(),
                PaymentStatusRunnable(viewModel, statusFragment, 0)
            )
        }
    }

    override fun onProcess() {
        val sdk = viewModel.troikaSdk
        // A paid transaction only hides the loader; the wrapped onProcess is not called and no
        // TaldaVel step runs.
        if (sdk.transaction().sessionStatus.transactionStatus == TransactionStatus.Payed) {
            viewModel.hideLoader.postValue(true)
            return
        }

        if (sdk.transaction().paymentDetails.isTaldaVel()) {
            val show_cancel_dialog_on_taldavel = sdk.getParam("show_cancel_dialog_on_taldavel")
            // toBoolean is true only for "true" in any letter case, so a value such as "1" or
            // "yes" closes the unpaid transaction instead of asking the user.
            if (show_cancel_dialog_on_taldavel.toBoolean()) {
                viewModel.showResult.postValue(
                    PaymentViewModel.ShowTypeResult(
                        PaymentViewModel.ShowType.Error,
                        "write_ticket_user_want_to_cancel",
                        null
                    )
                )
            } else
                viewModel.closeUnpaidTransaction(
                    null,
                    CloseUnpaidTransaction.start_transaction_false
                )
            // With delayDeepLink set, the fragment's onProcess is not called now. Without it,
            // TaldaVel falls through to that call.
            if (delayDeepLink) {
                DBHelper.runDelayed(
                    sdk.getParam("taldavel_deeplink_on_delay").toLong(),
                    PaymentStatusRunnable(viewModel, statusFragment, 1)
                )
                return
            }
        }
        statusFragment.onProcess()
    }

    /**
     * The wrapped callback gets the text first. The order is then cleared, the loader hidden and
     * the fixed payment_confirm_error text shown, while errorText goes only to the debug log.
     */
    override fun onStatusText(errorText: String) {

        statusFragment.onStatusText(errorText)
        val sdk = viewModel.troikaSdk
        sdk.clearOrder()
        sdk.transaction().paymentDetails.orderNumber = ""

        viewModel.hideLoader.postValue(true)
        viewModel.showResult.postValue(
            PaymentViewModel.ShowTypeResult(
                PaymentViewModel.ShowType.PaymentError,
                sdk.getParam("payment_confirm_error"),
                null
            )
        )
        Timber.d(errorText)
    }

    override fun onCancel() {
        with(viewModel) {
            val sdk = viewModel.troikaSdk
            // A Canceled status selects the user-cancel text; any other status gives the general
            // cancel text. The wrapped callback is not told of the cancel.
            val errorText =
                sdk.getParam(if (sdk.transaction().sessionStatus.transactionStatus == TransactionStatus.Canceled) "write_ticket_user_cancel" else "write_ticket_cancel")
            showResult.postValue(
                PaymentViewModel.ShowTypeResult(
                    PaymentViewModel.ShowType.Payment,
                    errorText,
                    null
                )
            )
        }
    }

    override fun onError(e: Exception) {
        with(viewModel) {
            val sdk = viewModel.troikaSdk

            // Only this exact message on a PaymentRecurrentException triggers the retry. Each such
            // error schedules one more call, and this class keeps no count of them.
            if (e is PaymentRecurrentException && e.message == "order.isEmpty()") {
                // The order does not exist yet: ask for the status again later
                DBHelper.runDelayed(
                    5000L,
                    Runnable { viewModel.getOrderStatus(statusFragment, delayDeepLink) }
                )
            } else {
                // Every other error reaches the wrapped callback before the order is cleared and
                // the loader is hidden.
                statusFragment.onError(e)
                sdk.clearOrder()
                sdk.transaction().paymentDetails.orderNumber = ""
                hideLoader.postValue(true)
                when (e) {
                    is NetworkException -> {
                        // Network errors are left to checkForPaymentErrors; its result is not used
                        // and no result is posted here.
                        viewModel.checkForPaymentErrors(e)
                    }
                    else -> {
                        showResult.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Error,
                                "payment_confirm_error",
                                null
                            )
                        )
                    }
                }
            }
        }
    }
}
