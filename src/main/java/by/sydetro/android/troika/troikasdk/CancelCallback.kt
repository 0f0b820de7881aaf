/*
 * Handles the outcome of a cancel write started after a failed operation. `exception` is the
 * failure that caused the cancel, and `e` in `onError` is the cancel's own failure. A cancel
 * session either records an operation (recovery) or clears the session and records a confirmation,
 * then reports to `closeCallback`. `onResult` reports recurrent-order data and then does the local
 * bookkeeping. Transaction errors and delays queue a `SessionItem` for resending, and only errors
 * also notify the caller.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.CheckUserDataException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.WasWriteException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType

import java.util.Date

import unnamed.CallbackAdapter2
import unnamed.concatThree

class CancelCallback(
    val exception: Exception,
    val closeCallback: SDKService.CloseSessionCallback,
    val troikaSdk: TroikaSDK,
    val payload: String
) : SalePoint.WriteCallback<TransactionStatusResponse> {
    /**
     * Start, adapter, finish, order and log events are ignored; only the overrides below act.
     */
    override fun onStart() {}
    override fun setAdapter(adapter: CallbackAdapter2?) {}
    override fun onFinish() {}
    override fun onOrder(sessionId: String, orderId: String) {}
    override fun onLog(data: LogData) {}

    /**
     * The branches are checked in order, so the message match wins even when `e` is a
     * `WasWriteException`. That match swaps in a `CheckUserDataException` whose text comes from
     * the `fps_cancel_data` parameter.
     */
    override fun onError(e: Exception) {
        if (e.message != null && e.message!!.contains("Can't cancel FPS order without user name and user phone")) {
                        troikaSdk.handleException(
                CheckUserDataException(troikaSdk.getParam("fps_cancel_data")),
                closeCallback,
                true
            )
        } else if (e is WasWriteException) {
            troikaSdk.handleException(e, closeCallback, true)
        } else {
            // The session id and order number read below are taken after this call, so the item
            // holds whatever the new session leaves in them.
            troikaSdk.transaction().startNewSession(null)
            // Built from the triggering `exception`, not from `e`; a null message contributes an
            // empty string.
            val message: String =
                concatThree(TroikaSDKHelper.getExceptionName(exception),
                    ": ",
                    exception.message ?: ""
                )
            // The confirmation request of type `cl_cancel` is built from that message, the current
            // order number and the flag `"Y"`.
            val request: String = troikaSdk.salePoint.getConfirmationCode(
                ConfirmType.cl_cancel,
                message,
                troikaSdk.transaction().paymentDetails.orderNumber,
                "Y"
            )
            val item = SessionItem(
                0,
                troikaSdk.transaction().sessionId,
                troikaSdk.transaction().paymentDetails.orderNumber,
                "cl_cancel",
                request,
                exception.message ?: "",
                message,
                troikaSdk.sessionUid()
            )
            // Only network failures are queued for a later resend; other failures in this branch
            // are reported without being stored.
            if (e is NetworkException) {
                troikaSdk.saveSessionItem(item)
            }
            // Every failure in this branch reaches `handleException`, whether or not it was
            // queued.
            troikaSdk.handleException(e, closeCallback, true)
        }
    }

    override fun onSession(sessionId: String, type: String) {
        val hierarchy = troikaSdk.domainsHierarchy
        // Timers are stopped first so none fires while the session is being closed.
        troikaSdk.timers.cancelTimer(TimerType.ALL)
        // Both paths notify the payment callback. Only the non-recovery path clears the session
        // and records a confirmation; recovery records operation 58 instead.
        if (troikaSdk.transaction().sessionStatus.transactionType === TransactionType.Recovery) {
            troikaSdk.notifyPaymentCallback(sessionId, true)
            troikaSdk.insertOperation(troikaSdk.getExtendedTicketNumber(), 58, hierarchy.currentDc)
        } else {
            troikaSdk.notifyPaymentCallback(sessionId, true)
            troikaSdk.clearSession(sessionId)
            troikaSdk.insertConfirm(troikaSdk.getExtendedTicketNumber(), type, hierarchy.currentDc)
        }
        // The caller hears of the close before the ticket list is reset on the next line.
        closeCallback.onCloseResult(sessionId, troikaSdk.transaction().paymentDetails.orderNumber, type)
        troikaSdk.transaction().sessionData.tickets = Tickets()
        if (TroikaSDKHelper.softSdk) {
            // `ConfirmType.valueOf` throws `IllegalArgumentException` if `type` is not the exact
            // name of a constant.
            TroikaSDK.sendStatusToApps(troikaSdk, ConfirmType.valueOf(type))
        }
    }

    override fun onResult(result: TransactionStatusResponse) {
        // A null recurrent order id becomes an empty string; the message comes from the triggering
        // `exception`.
        val recurrentOrderData =
            RecurrentOrderData()
                .setMessage(exception.message ?: "")
                .setRecurrentOrderId(result.recurrentOrderId ?: "")
                .setRecurrentOrderCardNumber(result.card)
                .setTimestamp(result.time)
        // The caller gets the data before any local records are written or cleared.
        closeCallback.onCloseData(recurrentOrderData)
        val hierarchy = troikaSdk.domainsHierarchy
        // For a recurrent charge, the operation is logged and the order is saved with the selected
        // ticket's fields, the payment details and `payload`; then the pending order is cleared.
        if (troikaSdk.transaction().paymentDetails.isRecurrentCharge) {
            troikaSdk.insertOperation(troikaSdk.getExtendedTicketNumber(), 35, hierarchy.currentDc)
            troikaSdk.saveOrder(
                troikaSdk.getExtendedTicketNumber(),
                Date(),
                troikaSdk.transaction().paymentDetails.orderNumber,
                troikaSdk.selectedTicket.ticketCode,
                troikaSdk.selectedTicket.serviceId,
                troikaSdk.selectedTicket.name,
                troikaSdk.transaction().paymentDetails.amount,
                troikaSdk.selectedTicket.ticketDesc,
                troikaSdk.transaction().paymentDetails.transactionId,
                payload
            )
            troikaSdk.clearOrder()
        } else if (TroikaSDKHelper.getExceptionName(exception) == "UserException") {
            troikaSdk.insertOperation(troikaSdk.getExtendedTicketNumber(), 31, hierarchy.currentDc)
        }
        // The session is cleared on every result, whichever branch ran.
        troikaSdk.clearSession(troikaSdk.transaction().sessionId)
    }

    override fun onTransactionError(
        sessionId: String,
        orderId: String,
        type: String,
        comment: String?,
        failure: Exception,
        body: String?
    ) {
        // Timers are stopped before the failure is logged and queued.
        troikaSdk.timers.cancelTimer(TimerType.ALL)
        // Write log in DB + store in the list for reSend
        val errorDescription = troikaSdk.describeException(failure)
        troikaSdk.insertOperation(troikaSdk.getExtendedTicketNumber(), 41, troikaSdk.domainsHierarchy.currentDc, description = errorDescription)
        // A null body or comment is stored as empty; the last field pairs the failure's name with
        // the description logged above.
        val item = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            body.orEmpty(),
            comment.orEmpty(),
            concatThree(TroikaSDKHelper.getExceptionName(failure), ": ", errorDescription),
            troikaSdk.sessionUid()
        )
        troikaSdk.saveSessionItem(item)
        // send error message to the caller
        val errorText: String = troikaSdk.getParam("write_ticket_confirm_cancel_send_error")
        // The caller gets the configured error text, not the exception.
        closeCallback.onSessionClosed(errorText)
    }

    override fun onTransactionDelay(
        sessionId: String,
        orderId: String,
        type: String,
        e: Exception?,
        data: String?
    ) {
        // A null exception leaves the message empty, while `getExceptionName` still receives the
        // null.
        var message = ""
        if (e != null) {
            message = e.message ?: ""
        }
        // Unlike onTransactionError, no history entry is written and the caller is not notified; the
        // item is only queued.
        val item = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            data.orEmpty(),
            "",
            concatThree(TroikaSDKHelper.getExceptionName(e), ": ", message),
            troikaSdk.sessionUid()
        )
        troikaSdk.saveSessionItem(item)
    }
}
