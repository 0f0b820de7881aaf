package by.sydetro.android.troika.app.payment

import android.nfc.Tag
import android.webkit.WebView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.app.fragments.RecurrentOrdersRunnable
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.exceptions.UserException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * The payment flow of the payment-type, bank-card and payment-status screens: starts the payment in
 * the screen's web view, asks for the order status, writes the bought ticket onto the card, and
 * turns the SDK's results into the events the screens observe.
 */
@HiltViewModel
class PaymentViewModel @Inject constructor(val troikaSdk: TroikaSDK) : ViewModel() {

    /** How a result is shown: a ready text (Payment, PayError, PaymentError, Warning), a text key (Error), a TaldaVel link. */
    enum class ShowType { Payment, PayError, PaymentError, TaldaVel, Error, Warning }

    /** A result to show; for Error the message is a text key and extra its format argument. */
    class ShowTypeResult(val type: ShowType, val message: String?, val extra: String?)

    /** Steps of the payment the screen acts on. */
    enum class PaymentActions { PayOK, OrderProcessed, FinishPayment, AskNewTicket, CheckTicket, ShowSuccessFrom, FPSCancelConfirmDialog }

    /** The delay dialog of a user error; cancel says whether the session may still be cancelled. */
    class DelayDialogType(val message: String, val cancel: Boolean)

    /** The write-ticket timer and the status text shown with it. */
    class WriteTicketTimerVisible(val visible: Boolean, val message: String)

    /** The status line under the payment: a text key and whether it is a fatal one. */
    class StatusMessage(val messageKey: String, val isFatal: Boolean)

    /** The way the payment-status screen is reached (set by the payment-type screen). */
    val statusType = MutableLiveData<PaymentStatusType>()
    val showResult = MutableLiveData<ShowTypeResult?>()
    val paymentActions = MutableLiveData<PaymentActions?>()
    val delayDialog = MutableLiveData<DelayDialogType?>()
    val hideLoader = MutableLiveData<Boolean>()
    val writeTicketTimerVisible = MutableLiveData<WriteTicketTimerVisible?>()
    val statusMessage = MutableLiveData<StatusMessage?>()
    /** A dialog the screen shows once (the key of its text); cleared by the screen when answered. */
    val dialogEvent = MutableLiveData<String?>()

    /**
     * Counts the retry prompts of write errors. It goes back to 0 when the limit is reached, so the
     * retry cycle starts again.
     */
    var retryCount = 0

    /** The write problems allowed before the final write error (setting "write_problem_count", 5 by default). */
    val maxWriteProblems: Int
        get() = troikaSdk.getParam("write_problem_count").toIntOrNull() ?: 5

    /** Clears the events of an earlier payment. */
    fun reset() {
        retryCount = 0
        showResult.value = null
        paymentActions.value = null
        delayDialog.value = null
        writeTicketTimerVisible.value = null
        statusMessage.value = null
        dialogEvent.value = null
    }

    /** Creates the order and opens its payment in the web view (bank page, bank app, Sber). */
    fun loadPaymentPage(webView: WebView) {
        troikaSdk.topUpWithPayment(webView, CreatePaymentCallback(this))
    }

    /** Creates an SBP binding with the chosen bank and pays the order with it. */
    fun createSbpRecurrent(webView: WebView) {
        troikaSdk.sbpRecurrentCreate(webView, CreatePaymentCallback(this))
    }

    /** Asks once for the order status; delayDeepLink asks a TaldaVel order again after its delay. */
    fun getOrderStatus(callback: SDKService.GetOrderStatusCallback, delayDeepLink: Boolean) {
        troikaSdk.getOrderStatus(FpsOrderStatusCallback(callback, this, delayDeepLink), false)
    }

    /** Asks for the order status again every 5 s while the order is processed. */
    fun pollOrderStatus(callback: SDKService.GetOrderStatusCallback) {
        troikaSdk.getOrderStatusWithRequery(FpsOrderStatusCallback(callback, this, false))
    }

    /** Writes the bought ticket onto the card; tag is the card tapped for it, if any. */
    fun startWriteTroikaCard(tag: Tag?) {
        setStatusMessage("", false)
        troikaSdk.writeTroikaCard(WriteTroikaCardCallback(this, tag))
    }

    /** Writes the ticket of an earlier unwritten session onto the card. */
    fun recoveryTicket() {
        setStatusMessage("", false)
        troikaSdk.recoveryTicket(RecoveryTicketCallback(this))
    }

    /** Cancels a saved card; the list of the bank-card screen is loaded again at position. */
    fun cancelRecurrent(recurrentOrderId: String, onCancelled: RecurrentOrdersRunnable) {
        troikaSdk.cancelRecurrent(recurrentOrderId, CancelRecurrentCheckCallback(onCancelled, this))
    }

    /** The card write has begun (the ticket is at hand), so errors are write errors. */
    fun isWriteStarted(): Boolean = troikaSdk.transaction().sessionStatus.isWriteRequired

    /** The payment runs and has not ended yet. */
    fun isPaymentStarted(): Boolean = !troikaSdk.transaction().sessionStatus.isFinalStatus

    /** The user cancelled the card read of this session. */
    fun isUserCancel(): Boolean = troikaSdk.isCardReadCancelled

    fun showMessage(message: String?) {
        showResult.postValue(ShowTypeResult(ShowType.Payment, message, null))
    }

    fun setStatusMessage(messageKey: String, isFatal: Boolean) {
        statusMessage.postValue(StatusMessage(messageKey, isFatal))
    }

    /** Stops the card read that waits for the write. */
    fun stopCardOperation() {
        troikaSdk.stopCardReadingFlag()
    }

    /**
     * Precedence: a recovery shows the was-write status, a cancelled card read clears the status.
     * Only otherwise are isFatal and messageKey used.
     */
    fun showError(isFatal: Boolean, messageKey: String) {
        if (troikaSdk.isRecovering) {
            setStatusMessage("cancel_purchase_was_write_exception", true)
        } else if (troikaSdk.isCardReadCancelled) {
            setStatusMessage("", false)
        } else {
            setStatusMessage(messageKey, isFatal)
        }
    }

    /**
     * With maxWriteProblems = 5, calls 1 to 5 show messageKey and raise retryCount to 5. Call 6
     * shows the final write error and resets the count to 0.
     */
    fun retryOrShowError(messageKey: String) {
        // While breakCard is set, only the read-card alert may retry.
        if (retryCount < maxWriteProblems && (!TroikaSDKHelper.isBreakCard || "troika_payment_details_write_alert_message_new" == messageKey)) {
            retryCount++
            showError(true, messageKey)
        } else {
            retryCount = 0
            showError(true, "troika_payment_details_write_error_alert_message_new")
        }
    }

    /** Errors of the card write; tag is null when the write started without a tapped card. */
    fun handleWriteError(ex: Exception?, tag: Tag?) {
        val errorMsg = ex?.message ?: ""
        when (TroikaSDKHelper.getExceptionName(ex)) {
            "UserException" -> showMessage(errorMsg.ifEmpty { troikaSdk.getParam("write_ticket_user_cancel") })
            "UserWaitException" -> {
                showError(false, "")
                showMessage(troikaSdk.getParam("write_ticket_user_wait_cancel"))
            }
            "TransactionCanceledException" -> {
                showError(false, "")
                handleError(UserException(troikaSdk.getParam("write_ticket_confirm_send_error")))
            }
            "TimeOutException" -> {
                showError(false, "")
                showMessage(troikaSdk.getParam("write_ticket_time_out"))
            }
            "PaymentRecurrentException" -> {
                showError(false, "")
                showMessage(troikaSdk.getParam("payment_confirm_error"))
            }
            // A read error of a write started with a tapped card asks for the card again.
            "ReadCardException" -> retryOrShowError("troika_payment_details_write_alert_message_new")
            "NetworkException" -> {
                if (troikaSdk.isCardReadCancelled) {
                    showMessage(errorMsg + " " + troikaSdk.getParam("payed_ticket_time_out_new"))
                } else {
                    showError(true, "troika_payment_details_write_network_message_new")
                }
            }
            "TopUpIsBlockedException" -> showMessage(troikaSdk.getParam("payed_ticket_time_out_new"))
            "TroikaWriteException" -> {
                if (troikaSdk.isCardReadCancelled) showMessage(troikaSdk.getParam("write_ticket_error"))
                else retryOrShowError("write_ticket_error_try")
            }
            "TroikaControlReadException", "TroikaComparisonException" -> {
                if (troikaSdk.isCardReadCancelled) showMessage(troikaSdk.getParam("write_ticket_error"))
                else retryOrShowError("write_ticket_error_comparison")
            }
            "TroikaWrongCardException" -> showError(true, "troika_app_error_wrong_card_new")
            "CheckCancelException" -> showMessage(troikaSdk.getParam("write_ticket_user_cancel"))
            "CancelStartException" -> paymentActions.postValue(PaymentActions.FinishPayment)
            "CancelPurchaseException" -> showMessage(troikaSdk.getParam("ticket_is_wrote_exception"))
            "TroikaDataChangedException" -> showMessage(troikaSdk.getFormattedString("troika_data_changed_new", troikaSdk.getExtendedTicketNumber()))
            "TroikaAskNewTicketException" -> paymentActions.postValue(PaymentActions.AskNewTicket)
            "ProblematicDeviceException" -> showMessage(troikaSdk.getFormattedString("problematic_devices_message", troikaSdk.getDeviceInfo().deviceName))
            else -> {
                // FPS payments stop here; other server errors go on like unknown errors.
                if ((ex is ServerErrorException || ex is TroikaErrorException) && troikaSdk.transaction().paymentDetails.isFpsOrSberOnline) {
                    showError(false, "")
                    Timber.e(ex)
                    return
                }
                if (ex is ServerErrorException || ex is TroikaErrorException) Timber.e(ex) else Timber.e(ex, "unknown error")
                showError(false, "")
                // The session is put off; the close callback decides what the user finally sees.
                handleError(UserException(troikaSdk.getParam("write_ticket_delay")))
            }
        }
        tag?.let { Timber.d("write error with card %s", it) }
    }

    /** Puts the session off after ex (a delay text when null); the close result is shown. */
    fun handleError(ex: Exception?) {
        val e = ex ?: UserException(troikaSdk.getParam("write_ticket_user_delay"))
        troikaSdk.delayTransaction(e, GetCloseSessionCallback(e.message ?: "", this))
    }

    /** A user error while paying: the session is put off with its text. */
    fun handleUserException(e: UserException) {
        handleError(e)
    }

    /**
     * Closes the unpaid session after ex (a user-cancel text when null); payload goes with the
     * cancel request (the FPS refund text).
     */
    @JvmOverloads
    fun closeUnpaidTransaction(ex: Exception?, closeUnpaid: CloseUnpaidTransaction, payload: String = "") {
        val e = ex ?: UserException(troikaSdk.getParam("write_ticket_user_cancel"))
        // Does nothing once the card read was cancelled and no payment runs any more.
        if (!isPaymentStarted() && troikaSdk.isCardReadCancelled) return
        if (isWriteStarted() && closeUnpaid == CloseUnpaidTransaction.start_transaction_false) {
            showMessage(troikaSdk.getParam("write_ticket_user_cancel_write_started"))
        } else {
            troikaSdk.closeUnpaidTransaction(e, GetCloseSessionCallback(e.message ?: "", this), closeUnpaid, payload)
        }
    }

    /** Ends the payment: the session is finished and the screen closes. */
    fun finishTransaction() {
        troikaSdk.finishSession()
        paymentActions.postValue(PaymentActions.FinishPayment)
    }

    /** The user cancels while the ticket is being written: the web view stops and the session is closed. */
    fun cancelWrite(webView: WebView) {
        webView.stopLoading()
        closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
    }

    /**
     * Shows the text of a network error. True for the types this does not handle, so the caller can
     * show its own text.
     */
    fun checkForPaymentErrors(e: Exception): Boolean {
        if (e !is NetworkException) return true
        when (e.typeError) {
            NetworkException.TypeError.adapters_turned_off,
            NetworkException.TypeError.internet_unavailable ->
                showResult.postValue(ShowTypeResult(ShowType.Error, "online_check_internet_unavailable", null))
            NetworkException.TypeError.top_up_server_not_responding,
            NetworkException.TypeError.top_up_service_not_responding,
            NetworkException.TypeError.top_up_server_unavailable ->
                showResult.postValue(ShowTypeResult(ShowType.Error, "online_check_top_up_server_unavailable", null))
            NetworkException.TypeError.top_up_server_temporary_unavailable ->
                showResult.postValue(ShowTypeResult(ShowType.Warning, troikaSdk.getParam("online_check_top_up_server_temporary_unavailable"), null))
            NetworkException.TypeError.others ->
                showResult.postValue(ShowTypeResult(ShowType.Warning, e.message ?: troikaSdk.getParam("online_check_top_up_server_unavailable"), null))
            else -> return true
        }
        return false
    }
}
