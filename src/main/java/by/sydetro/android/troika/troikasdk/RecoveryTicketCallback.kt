/*
 * Handles the outcome of writing a recovered ticket to the card, acting as the write callback
 * given to the sale point. On onTransactionError it stops card reading, passes operation code 41
 * with a described error to insertOperation, saves a SessionItem holding the session, order, type,
 * body, stage and error text, and posts the send-error message to the payment view model.
 * onTransactionDelay only saves the SessionItem. A finished session reports success, records the
 * confirmation, resets the transaction type and notifies both the payment callback and other apps.
 * onError and onResult both cancel the write-ticket timer first.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.payment.RecoveryTicketCallback as PaymentRecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import timber.log.Timber
import unnamed.CallbackAdapter2
import unnamed.concatThree

class RecoveryTicketCallback(
    val sdk: TroikaSDK,
    val paymentCallback: PaymentRecoveryTicketCallback
) : SalePoint.WriteCallback<TransactionStatusResponse> {
    override fun onTransactionError(
        sessionId: String,
        orderId: String,
        type: String,
        stage: String?,
        exception: Exception,
        body: String?
    ) {
        sdk.stopCardReadingFlag()

        val errorDescription = sdk.describeException(exception)
        val ticketNumber = sdk.getExtendedTicketNumber()
        sdk.insertOperation(
            ticketNumber,
            41,
            sdk.domainsHierarchy.currentDc,
            description = errorDescription
        )

        // A null message becomes empty, so the saved text is the exception name, then ": ", then
        // the message. For example, name X with message "timeout" gives "X: timeout".
        val errorText = exception.message ?: ""

        val errorSaved = concatThree(
            TroikaSDKHelper.getExceptionName(exception),
            ": ",
            errorText
        )

        val tagUid = sdk.sessionUid()

        // This record keeps the caller's stage, while onTransactionDelay stores an empty one.
        val confirm = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            body.orEmpty(),
            stage.orEmpty(),
            errorSaved,
            tagUid
        )

        // The isConfirmExTest checks here and below only add info log lines. Saving and posting
        // happen either way.
        if (sdk.isConfirmExTest) {
            Timber.i("confirmExTest. saveClarify")
        }
        sdk.saveSessionItem(confirm)

        val viewModel = paymentCallback.viewModel
        if (sdk.isConfirmExTest) {
            Timber.i("confirmExTest. onConfirmException")
        }
        viewModel.showResult.postValue(
            PaymentViewModel.ShowTypeResult(
                PaymentViewModel.ShowType.Payment,
                sdk.getParam("restore_ticket_confirm_send_error"),
                null
            )
        )
    }

    override fun onTransactionDelay(
        sessionId: String,
        orderId: String,
        type: String,
        exception: Exception?,
        body: String?
    ) {
        // The exception may be null here, and its message then counts as empty.
        val errorText = exception?.message ?: ""

        val errorSaved = concatThree(
            TroikaSDKHelper.getExceptionName(exception),
            ": ",
            errorText
        )
        val tagUid = sdk.sessionUid()
        val confirm = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            body.orEmpty(),
            "",
            errorSaved,
            tagUid
        )
        sdk.saveSessionItem(confirm)

    }

    override fun onStart() {
    }

    override fun onOrder(session_id: String, order_id: String) {
    }

    override fun onFinish() {
    }

    override fun onLog(data: LogData) {
        sdk.log(data.type, data.text, data.data, data.created, data.sessionId, data.orderId)
    }

    /**
     * The steps run in order. The payment callback hears of success and the session is cleared
     * before the confirmation is recorded and the transaction type goes back to Empty.
     */
    override fun onSession(session_id: String, type: String) {
        sdk.notifyPaymentCallback(sessionId = session_id, paySuccess = true)
        sdk.clearSession(session_id)
        val ticketNumber = sdk.getExtendedTicketNumber()
        sdk.insertConfirm(ticketNumber, "recovery_complite", sdk.domainsHierarchy.currentDc)
        sdk.transaction().sessionStatus.transactionType = TransactionType.Empty
        val orderId = sdk.transaction().paymentDetails.orderNumber
        paymentCallback.onConfirm(session_id, orderId, type)
        // ConfirmType.valueOf throws IllegalArgumentException when type is not exactly the name of
        // a ConfirmType constant, and by then every step above has already run.
        TroikaSDK.sendStatusToApps(sdk, ConfirmType.valueOf(type))
    }

    override fun setAdapter(adapter: CallbackAdapter2?) {
    }

    override fun onError(e: Exception) {
        // Cancelling the write-ticket timer first keeps it from firing after this outcome, and
        // onResult does the same.
        sdk.timers.cancelTimer(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "recovery timer canceled")
        // handleException gets this class's paymentCallback, and card reading stops only after it
        // returns.
        sdk.handleException(e, paymentCallback, true)
        sdk.stopCardReadingFlag()
    }

    override fun onResult(result: TransactionStatusResponse) {
        sdk.timers.cancelTimer(TimerType.writeTicketTimer)
        sdk.writeLog("NOTICE", "recovery timer canceled")
        val order = RecurrentOrderData()
        // Success only posts the ShowSuccessFrom action, and the response's fields do not change
        // what is shown.
        paymentCallback.viewModel.paymentActions.postValue(PaymentViewModel.PaymentActions.ShowSuccessFrom)
        sdk.stopCardReadingFlag()
    }
}
