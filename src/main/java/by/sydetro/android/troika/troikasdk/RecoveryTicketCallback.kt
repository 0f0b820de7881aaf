package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.payment.RecoveryTicketPaymentCallback
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import timber.log.Timber
import unnamed.CallbackAdapter2
import unnamed.CommonUtils

/**
 * Write callback for ticket recovery: confirm failures are saved as clarify records, and results
 * are pushed to the payment view model.
 */
class RecoveryTicketCallback(
    val sdk: TroikaSDK,
    val paymentCallback: RecoveryTicketPaymentCallback
) : SalePoint.WriteCallback<TransactionStatusResponse> {
    override fun onConfirmException(
        sessionId: String,
        orderId: String,
        type: String,
        errorCode: String?,
        exception: Exception,
        cardId: String?
    ) {
        sdk.progress.stop()

        val systemErrorCode = sdk.errorCode(exception)
        val deviceId = sdk.deviceId()
        DBHelper.saveHistory(
            sdk,
            deviceId,
            41,
            sdk.sessionInfo.id,
            errorCode = systemErrorCode
        )

        val errorText = exception.message ?: ""

        // Saved text is "<exception code>: <message>", and a message-less exception gives "<code>:
        // ".
        val errorSaved = CommonUtils.concatThree(
            TroikaSDKHelper.getExceptionCode(exception),
            ": ",
            errorText
        )

        val userId = sdk.userId()

        // This record keeps the caller's errorCode, while onConfirmFailed stores an empty one.
        val confirm = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            cardId,
            errorCode,
            errorSaved,
            userId
        )

        if (TroikaSDKHelper.isDebug) {
            Timber.i("confirmExTest. saveClarify")
        }
        sdk.saveClarify(confirm)

        val viewModel = paymentCallback.viewModel
        if (TroikaSDKHelper.isDebug) {
            Timber.i("confirmExTest. onConfirmException")
        }
        viewModel.showTypeResult.m(
            PaymentViewModel.ShowTypeResult(
                PaymentViewModel.ShowType.Payment,
                viewModel.resourceStorage.getText("restore_ticket_confirm_send_error"),
                null
            )
        )
    }

    override fun onConfirmFailed(
        sessionId: String,
        orderId: String,
        type: String,
        exception: Exception?,
        cardId: String?
    ) {
        val errorText = exception?.message ?: ""

        val errorSaved = CommonUtils.concatThree(
            TroikaSDKHelper.getExceptionCode(exception),
            ": ",
            errorText
        )
        val userId = sdk.userId()
        // The exception may be null here, so the message falls back to empty and no error code is
        // stored.
        val confirm = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            cardId,
            "",
            errorSaved,
            userId
        )
        sdk.saveClarify(confirm)

    }

    override fun onStarted() {
    }

    override fun onOrder(session_id: String, order_id: String) {
    }

    override fun onCompleted() {
    }

    override fun onLog(data: LogData) {
        sdk.saveLog(data.type, data.text, data.data, data.sessionId, data.created, data.orderId)
    }

    override fun onConfirm(session_id: String, type: String) {
        // The session is reported paid and finished before the transaction type is reset and the
        // caller is told.
        sdk.notifyPaymentCallback(sessionId = session_id, paySuccess = true)
        sdk.finishSession(session_id)
        val deviceId = sdk.deviceId()
        DBHelper.saveHistoryEvent(sdk, deviceId, "recovery_complite", sdk.sessionInfo.id)
        sdk.currentTransaction().sessionStatus.transactionType = TransactionType.Empty
        val orderId = sdk.currentTransaction().paymentDetails.orderId
        paymentCallback.onConfirm(session_id, orderId, type)
        // ConfirmType.valueOf throws IllegalArgumentException when type is not a constant name,
        // after all earlier steps have already run.
        TroikaSDK.sendStatusToApps(sdk, ConfirmType.valueOf(type))
    }

    override fun onUpdate(adapter: CallbackAdapter2) {
    }

    override fun onError(e: Exception) {
        // Both onError and onResult cancel writeTicketTimer, so the timer does not run on after an
        // outcome arrives.
        sdk.timers.cancel(TimerType.writeTicketTimer)
        DBHelper.addLog(sdk, "NOTICE", "recovery timer canceled")
        sdk.reportError(e, paymentCallback, true)
        sdk.progress.stop()
    }

    override fun onResult(result: TransactionStatusResponse) {
        sdk.timers.cancel(TimerType.writeTicketTimer)
        DBHelper.addLog(sdk, "NOTICE", "recovery timer canceled")
        val order = RecurrentOrderData()
        paymentCallback.viewModel.paymentActions.m(PaymentViewModel.PaymentActions.ShowSuccessFrom)
        sdk.progress.stop()
    }
}
