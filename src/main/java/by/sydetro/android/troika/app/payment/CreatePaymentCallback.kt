/*
 * Turns each step of a payment reported by the SDK into a signal on PaymentViewModel. Results go
 * to showResult, screen actions go to paymentActions, and some steps call view-model methods that
 * start the next stage, such as recoveryTicket or startWriteTroikaCard. onError is the main path:
 * it reads the view model's stage flags in a fixed order (user cancel, then card write, then
 * payment), and only the first flag that holds decides how the exception is shown. Each result
 * carries a ShowType, a text or name, and an optional extra text.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.CancelStartException
import by.sydetro.android.troika.troikasdk.exceptions.IgnoredException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentAmountError
import by.sydetro.android.troika.troikasdk.exceptions.PaymentHTTPException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentUnknownException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.ShowBackException
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.exceptions.UserException

import timber.log.Timber

class CreatePaymentCallback(private val viewModel: PaymentViewModel) : SDKService.PaymentCallback {


    /**
     * The payment page URL, which may be null, is posted as the text of a Payment-type result.
     */
    override fun onPaymentUrl(url: String?) {
        with(viewModel) {
            showResult.postValue(
                PaymentViewModel.ShowTypeResult(
                    PaymentViewModel.ShowType.Payment,
                    url,
                    null
                )
            )
        }
    }

    override fun onPayOk() {
        viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.PayOK)
    }

    /**
     * A recovery-type transaction restores the ticket; any other payment type goes straight to
     * writing the card, with a null tag.
     */
    override fun onRecoveryPayment() {
        with(viewModel) {
            if (troikaSdk.transaction().paymentDetails.paymentType == PaymentType.recovery) {
                recoveryTicket()
            } else {
                startWriteTroikaCard(null)
            }
        }
    }

    /**
     * The session id handed to the SDK is the text of the application's log buffer; the cast
     * throws ClassCastException unless getAppContext returns a TroikaCommonApplication.
     */
    override fun getSessionId(): String {
        return (viewModel.troikaSdk.getAppContext() as TroikaCommonApplication).logBuffer.toString()
    }

    /**
     * Both ids are ignored; only the OrderProcessed action is posted.
     */
    override fun onOrderProcessed(session_id: String, order_id: String) {
        viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.OrderProcessed)
    }

    /**
     * Payment results are not acted on in this class.
     */
    override fun onPaymentResult(
        sessionId: String,
        orderId: String,
        type: String
    ) {

    }

    /**
     * The SDK's error message is shown as it is, under the PayError type.
     */
    override fun onPayError(errorMessage: String) {
        with(viewModel) {
            showResult.postValue(
                PaymentViewModel.ShowTypeResult(
                    PaymentViewModel.ShowType.PayError,
                    errorMessage,
                    null
                )
            )
        }
    }

    /**
     * The order id, which may be null, is posted under the TaldaVel type.
     */
    override fun onTaldaVelResult(orderId: String?) {
        viewModel.showResult.postValue(
            PaymentViewModel.ShowTypeResult(
                PaymentViewModel.ShowType.TaldaVel,
                orderId,
                null
            )
        )
    }


    /**
     * Example: with isUserCancel false and isWriteStarted true, a TimeOutException goes to
     * handleWriteError and not to the HTTP error below, because the write check comes first. If
     * none of the three flags holds, the exception is dropped and no result is posted.
     */
    override fun onError(e: Exception) {
        with(viewModel) {
            val result = showResult
            val sdk = troikaSdk
            // A null message becomes the empty string, so branches that show errorText may show an
            // empty text.
            val errorText = e.message ?: ""
            if (isUserCancel()) {
                // The check compares the name from TroikaSDKHelper.getExceptionName with
                // "UserException": a match shows the exception's own message, and every other
                // exception shows the payment_confirm_error text.
                if (TroikaSDKHelper.getExceptionName(e) == "UserException") {
                    result.postValue(
                        PaymentViewModel.ShowTypeResult(
                            PaymentViewModel.ShowType.Payment,
                            errorText,
                            null
                        )
                    )
                } else {
                    result.postValue(
                        PaymentViewModel.ShowTypeResult(
                            PaymentViewModel.ShowType.Payment,
                            sdk.getParam("payment_confirm_error"),
                            null
                        )
                    )
                }
            } else if (isWriteStarted()) {
                // While the card is being written, every exception goes to handleWriteError with
                // no tag, whatever its type.
                handleWriteError(e, null)
            } else if (isPaymentStarted()) {
                // Branches are matched from the top down, so an exception that is an instance of
                // two listed types takes the first matching branch.
                when (e) {
                    is UserException -> {
                        // A UserException during payment opens the delay dialog with its message
                        // and false, instead of posting a result.
                        delayDialog.postValue(PaymentViewModel.DelayDialogType(errorText, false))

                    }
                    is PaymentHTTPException, is TimeOutException -> result.postValue(
                        PaymentViewModel.ShowTypeResult(
                            PaymentViewModel.ShowType.Error,
                            "payment_app_error_http",
                            null
                        )
                    )

                    is NetworkException -> {
                        // Only a true result from checkForPaymentErrors posts the HTTP error; on
                        // false, nothing is posted here.
                        if (viewModel.checkForPaymentErrors(e)) {
                            result.postValue(
                                PaymentViewModel.ShowTypeResult(
                                    PaymentViewModel.ShowType.Error,
                                    "payment_app_error_http",
                                    null
                                )
                            )

                        }
                    }
                    is ServerErrorException -> {
                        val error =
                            sdk.getParam("write_ticket_delay")
                        // The server's message is replaced by the write_ticket_delay text and
                        // handled as a user exception, so the original message is not shown.
                        handleUserException(UserException(error))
                    }
                    is TroikaErrorException -> {
                        // The card operation is stopped and the status message is cleared before
                        // the error is shown.
                        viewModel.stopCardOperation()
                        viewModel.setStatusMessage("", false)
                        Timber.e(e)
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Payment,
                                e.message ?: run {
                                    // Runs only when the exception has no message.
                                    // Message chosen by the gateway error type
                                    when (e.exceptionType.ordinal) {
                                        // Ordinals follow the declaration order of the
                                        // exceptionType enum, so reordering that enum changes the
                                        // text. Example: ordinal 3 with no message gives the
                                        // troika_app_error_mgthttp text, while ordinal 2 falls to
                                        // the else branch and gets mgt_order_error formatted with
                                        // the current order number.
                                        0 -> sdk.getParam("_531")
                                        1 -> sdk.getParam("_532")
                                        3 -> sdk.getParam("troika_app_error_mgthttp")
                                        else -> sdk.getFormattedString(
                                            "mgt_order_error",
                                            sdk.transaction().paymentDetails.orderNumber
                                        )
                                    }
                                },
                                null
                            )
                        )
                    }
                    is ShowBackException -> {
                        // An exception with no message falls back to the unknown-error text, and
                        // either text then goes through handleUserException.
                        val message = e.message ?: sdk.getParam("troika_app_unknown_error")
                        handleUserException(UserException(message))

                    }
                    is TransactionCanceledException -> {
                        // A cancelled transaction ends the payment flow without showing an error.
                        viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.FinishPayment)
                    }
                    is PaymentAmountError -> {
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Warning,
                                errorText,
                                null
                            )
                        )
                    }

                    is PaymentRecurrentException -> {
                        // Only an exact match with the write_ticket_user_error text becomes a
                        // Warning; any other text is shown as the extra detail of the recurrent
                        // error.
                        if (errorText.equals(sdk.getParam("write_ticket_user_error"))) {
                            result.postValue(
                                PaymentViewModel.ShowTypeResult(
                                    PaymentViewModel.ShowType.Warning,
                                    sdk.getParam("write_ticket_user_error"),
                                    null
                                )
                            )
                        } else {
                            result.postValue(
                                PaymentViewModel.ShowTypeResult(
                                    PaymentViewModel.ShowType.Error,
                                    "payment_app_error_recurrent_new",
                                    errorText
                                )
                            )
                        }
                    }
                    is PaymentUnknownException -> {
                        // The message is asserted non-null with !!. A message containing getOrder
                        // gives the server-not-responding warning; any other message becomes the
                        // detail of the recurrent error.
                        e.message!!.let { message ->
                            if (message.contains("getOrder")) {
                                result.postValue(
                                    PaymentViewModel.ShowTypeResult(
                                        PaymentViewModel.ShowType.Warning,
                                        sdk.getParam("online_check_top_up_server_not_responding"),
                                        null
                                    )
                                )
                            } else {
                                result.postValue(
                                    PaymentViewModel.ShowTypeResult(
                                        PaymentViewModel.ShowType.Error,
                                        "payment_app_error_recurrent_new",
                                        errorText
                                    )
                                )
                            }
                        }
                    }
                    is CancelStartException -> {
                        // Cancelling the start only hides the loader; no message is posted.
                        hideLoader.postValue(true)
                    }
                    is IgnoredException -> {
                        // Timber.tag sets the tag for the next log call only; these exceptions are
                        // logged and nothing is shown.
                        Timber.tag("offline_read_log")
                        Timber.e(e)
                    }
                    is TopUpIsBlockedException -> {
                        // As with IgnoredException, a blocked top-up is only logged under the
                        // offline_read_log tag.
                        Timber.tag("offline_read_log")
                        Timber.e(e)
                    }

                    else -> {
                        // Any other exception is logged and shown as a Warning with its message,
                        // which may be empty.
                        Timber.e(e)
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Warning,
                                errorText,
                                null
                            )
                        )
                    }
                }
            }
        }
    }
}
