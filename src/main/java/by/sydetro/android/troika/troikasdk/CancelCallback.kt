package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.CheckUserDataException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.WasWriteException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import java.util.Date

import unnamed.CallbackAdapter2
import unnamed.CommonUtils

/**
 * Write callback for a cancel confirmation. `exception` is the error that caused the cancel and is
 * distinct from the `e` passed to onError.
 */
class CancelCallback(
    val exception: Exception,
    val closeCallback: SDKService.CloseSessionCallback,
    val troikaSdk: TroikaSDK,
    val payload: String
) : SalePoint.WriteCallback<TransactionStatusResponse> {
    override fun onCancelled() {}
    override fun onStateChanged(j: CallbackAdapter2<Throwable, Throwable>) {}
    override fun onTimeout() {}
    override fun onOrderStatus(sessionId: String, orderId: String) {}
    override fun onLog(data: LogData) {}

    override fun onError(e: Exception) {
        // Matched on message text, so if this wording changes the error falls through to the
        // generic branch instead.
        if (e.message != null && e.message!!.contains("Can't cancel FPS order without user name and user phone")) {
            troikaSdk.currentTransaction().order.userDataMissingError = true
            troikaSdk.handleError(
                CheckUserDataException(troikaSdk.localizer().getString("fps_cancel_data")),
                closeCallback,
                true
            )
        } else if (e is WasWriteException) {
            troikaSdk.handleError(e, closeCallback, true)
        } else {
            troikaSdk.currentTransaction().reset()
            // Built from the triggering `exception`, not `e`; for example, type "X" with a null
            // message gives "X: ".
            val message: String =
                CommonUtils.concatThree(TroikaSDKHelper.getExceptionType(exception),
                    ": ",
                    exception.message ?: ""
                )
            val request: String = troikaSdk.salePoint().bridge.buildConfirmRequest(
                ConfirmType.cl_cancel,
                message,
                troikaSdk.currentTransaction().order.orderId,
                "Y"
            )
            val item = SessionItem(
                0,
                troikaSdk.currentTransaction().sessionId,
                troikaSdk.currentTransaction().order.orderId,
                "cl_cancel",
                request,
                exception.message ?: "",
                message,
                troikaSdk.timestamp()
            )
            // Only network failures queue the cancel request for resending. Other failures are
            // reported with no stored item.
            if (e is NetworkException) {
                troikaSdk.addSessionItem(item)
            }
            troikaSdk.handleError(e, closeCallback, true)
        }
    }

    override fun onWriteSuccess(sessionId: String, type: String) {
        val pointOfSale = troikaSdk.domainsHierarchy
        troikaSdk.stopSessionTimer()
        // Recovery sessions skip completeSession and get a fixed history entry instead of a
        // confirm entry.
        if (troikaSdk.currentTransaction().details.transactionType === TransactionType.Recovery) {
            troikaSdk.notifyPaymentCallback(sessionId, true)
            DBHelper.addHistory(troikaSdk, troikaSdk.cardId(), 58, pointOfSale.currentDomain)
        } else {
            troikaSdk.notifyPaymentCallback(sessionId, true)
            troikaSdk.completeSession(sessionId)
            DBHelper.addConfirmHistory(troikaSdk, troikaSdk.cardId(), type, pointOfSale.currentDomain)
        }
        closeCallback.onCloseResult(sessionId, troikaSdk.currentTransaction().order.orderId, type)
        // Tickets are cleared only after onCloseResult has been delivered.
        troikaSdk.currentTransaction().sessionData.tickets = Tickets()
        if (TroikaSDKHelper.softSdk) {
            // valueOf throws IllegalArgumentException if type names no ConfirmType constant.
            TroikaSDK.sendStatusToApps(troikaSdk, ConfirmType.valueOf(type))
        }
    }

    override fun onResult(result: TransactionStatusResponse) {
        val recurrentOrderData =
            RecurrentOrderData()
                .setMessage(exception.message ?: "")
                .setRecurrentOrderId(result.recurrentOrderId ?: "")
                .setRecurrentOrderCardNumber(result.card)
                .setTimestamp(result.time)
        // Close data reaches the caller before any history or order saving, whatever the order
        // type.
        closeCallback.onCloseData(recurrentOrderData)
        val pointOfSale = troikaSdk.domainsHierarchy
        if (troikaSdk.currentTransaction().order.recurrent) {
            DBHelper.addHistory(troikaSdk, troikaSdk.cardId(), 35, pointOfSale.currentDomain)
            troikaSdk.saveOrder(
                troikaSdk.cardId(),
                Date(),
                troikaSdk.currentTransaction().order.orderId,
                troikaSdk.selectedTicket.ticketCode,
                troikaSdk.selectedTicket.serviceId,
                troikaSdk.selectedTicket.name,
                troikaSdk.currentTransaction().order.amount,
                troikaSdk.selectedTicket.ticketDesc,
                troikaSdk.currentTransaction().order.paymentDetails,
                payload
            )
            // clearOrder must stay after saveOrder, which reads the current order's fields.
            troikaSdk.clearOrder()
        } else if (TroikaSDKHelper.getExceptionType(exception) == "UserException") {
            DBHelper.addHistory(troikaSdk, troikaSdk.cardId(), 31, pointOfSale.currentDomain)
        }
        // The session is finished in every branch, even when no history entry is written.
        troikaSdk.finishSession(troikaSdk.currentTransaction().sessionId)
    }

    override fun onSessionError(
        sessionId: String,
        orderId: String,
        type: String,
        comment: String?,
        failure: Exception,
        body: String?
    ) {
        // The timer is stopped before the failed session is logged and queued.
        troikaSdk.stopSessionTimer()
        // Write log in DB + store in the list for reSend
        val hex = troikaSdk.errorDescription(failure)
        DBHelper.addHistory(troikaSdk, troikaSdk.cardId(), 41, troikaSdk.domainsHierarchy.currentDomain, error = hex)
        val item = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            body,
            comment,
            CommonUtils.concatThree(TroikaSDKHelper.getExceptionType(failure), ": ", hex),
            troikaSdk.timestamp()
        )
        troikaSdk.addSessionItem(item)
        // send error message to the caller
        val errorText: String = troikaSdk.localizer().getString("write_ticket_confirm_cancel_send_error")
        closeCallback.onSessionClosed(errorText)
    }

    override fun onSessionFailed(
        sessionId: String,
        orderId: String,
        type: String,
        e: Exception?,
        data: String?
    ) {
        // A null `e` leaves the message empty, so the stored reason is the type text followed by
        // ": ".
        var message = ""
        if (e != null) {
            message = e.message ?: ""
        }
        // Unlike onSessionError, no history entry is written and the caller is not notified; the
        // item is only queued.
        val item2 = SessionItem(
            0,
            sessionId,
            orderId,
            type,
            data,
            "",
            CommonUtils.concatThree(TroikaSDKHelper.getExceptionType(e), ": ", message),
            troikaSdk.timestamp()
        )
        troikaSdk.addSessionItem(item2)
    }
}
