/*
 * Turns the result of closing a payment session into what PaymentViewModel shows. onError sorts
 * exceptions by type into a timer request, an action or a result text. onCloseData shows the
 * server's message or a fallback. defaultMessage, given at construction, is used wherever the
 * exception or the data has no text.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.exceptions.CancelStartException
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException
import by.sydetro.android.troika.troikasdk.exceptions.CheckUserDataException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.WasWriteException

class GetCloseSessionCallback(
    private val defaultMessage: String,
    private val viewModel: PaymentViewModel
) : SDKService.CloseSessionCallback {
    override fun onError(e: Exception) {
        with(viewModel) {
            val actions = paymentActions
            val result = showResult
            val sdk = troikaSdk
            // Example: a message of null or "" uses defaultMessage, while "Timeout" is used as it
            // is.
            val errorMessage: String =
                if (e.message.isNullOrEmpty()) defaultMessage else e.message!!
            // A WasWriteException posts no result; it asks for the write-ticket timer to be shown
            // with the cancel_purchase_was_write_exception name.
            when (e) {
                is WasWriteException -> writeTicketTimerVisible.postValue(
                    PaymentViewModel.WriteTicketTimerVisible(
                        true,
                        "cancel_purchase_was_write_exception"
                    )
                )
                is NetworkException -> {
                    // Anything thrown while choosing or posting the network text is caught, and
                    // errorMessage is posted instead.
                    try {
                        // Message chosen by the network error type
                        val networkText = when (e.typeError.ordinal) {

                            // Ordinals follow the declaration order of the typeError enum.
                            // Example: ordinal 4 formats the temporary-unavailable text with
                            // UtilityCommon.getUnavailabilityTime, while ordinals 0, 1 and 8 or
                            // above share the server-unavailable text with 3, 5 and 6.
                            2 -> sdk.getParam(
                                "online_check_adapters_turned_off"
                            )

                            3, 5, 6
                            -> sdk.getParam("online_check_top_up_server_unavailable")

                            4 -> sdk.getFormattedString(
                                "online_check_top_up_server_temporary_unavailable",
                                UtilityCommon.getUnavailabilityTime()
                            )

                            7 -> sdk.getParam("online_check_internet_unavailable")

                            else -> sdk.getParam("online_check_top_up_server_unavailable")

                        }
                        // The cancel-exception text is appended, after one space, when the user
                        // cancelled or when the network text equals the user-cancel text.
                        if (isUserCancel() || networkText.equals(sdk.getParam("write_ticket_user_cancel"))) {
                            result.postValue(
                                PaymentViewModel.ShowTypeResult(
                                    PaymentViewModel.ShowType.Payment,
                                    networkText + " " + sdk.getParam("write_ticket_user_cancel_exception"),
                                    null
                                )
                            )
                        } else {
                            result.postValue(
                                PaymentViewModel.ShowTypeResult(
                                    PaymentViewModel.ShowType.Payment,
                                    networkText,
                                    null
                                )
                            )
                        }
                    } catch (e: Throwable) {
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Payment,
                                errorMessage,
                                null
                            )
                        )
                    }
                }
                is CancelStartException -> {
                    // A cancel before the start ends the payment flow with no message.
                    actions.postValue(PaymentViewModel.PaymentActions.FinishPayment)
                }
                is CheckUserDataException -> {
                    // FPS or Sber Online payments ask the user to confirm the cancel through a
                    // dialog action; other payment types show the fps_cancel_error text.
                    if (sdk.transaction().paymentDetails.isFpsOrSberOnline) {
                        actions.postValue(PaymentViewModel.PaymentActions.FPSCancelConfirmDialog)
                    } else {
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Payment,
                                sdk.getParam("fps_cancel_error"),
                                null
                            )
                        )
                    }
                }
                is CheckCancelException -> {
                    // Here the Error result carries the message text itself, while other Error
                    // results in these callbacks carry a literal name such as
                    // payment_confirm_error.
                    result.postValue(
                        PaymentViewModel.ShowTypeResult(
                            PaymentViewModel.ShowType.Error,
                            errorMessage,
                            null
                        )
                    )
                }
                else -> {
                    // errorMessage appears only when the user cancelled during a card write,
                    // followed by the cancel-exception text; otherwise the cancel-exception text
                    // is shown alone and errorMessage is dropped.
                    if (isUserCancel() && isWriteStarted()) {
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Payment,
                                errorMessage + " " + sdk.getParam("write_ticket_user_cancel_exception"),
                                null
                            )
                        )
                    } else {
                        result.postValue(
                            PaymentViewModel.ShowTypeResult(
                                PaymentViewModel.ShowType.Payment,
                                sdk.getParam("write_ticket_user_cancel_exception"),
                                null
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Closing the session by itself posts nothing.
     */
    override fun onSessionClosed(sessionID: String?) {
    }

    override fun onCloseData(data: RecurrentOrderData) {
        with(viewModel) {
            val showType: PaymentViewModel.ShowType
            // A defaultMessage containing "Bank:" replaces the close data with the payment_error
            // text; otherwise the data's message is shown, or defaultMessage when that message is
            // empty. Both branches use the Payment type.
            if (defaultMessage.contains("Bank:")) {
                showType = PaymentViewModel.ShowType.Payment
                showResult.postValue(
                    PaymentViewModel.ShowTypeResult(
                        showType,
                        troikaSdk.getParam("payment_error"),
                        null
                    )
                )
            } else {
                showType = PaymentViewModel.ShowType.Payment
                showResult.postValue(
                    PaymentViewModel.ShowTypeResult(
                        showType,
                        data.message.ifEmpty { defaultMessage },
                        null
                    )
                )
            }
        }
    }

    /**
     * Close results are not acted on in this class.
     */
    override fun onCloseResult(sessionId: String, orderId: String, type: String) {
    }
}
