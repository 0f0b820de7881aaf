/*
 * Handles the stages of closing a payment session at the sale point: confirmation sent, close
 * result, transaction error and general error. Each stage is logged against the stored session's
 * session ID and order ID. onSession finishes the session in the SDK and reports the order number
 * to closeCallback. onResult fills in the payment details and hands recurrent-order data over. A
 * transaction error saves the session state and sends a message, while other errors go through
 * handleException. The start, finish, order, delay, adapter and log notifications do nothing.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import unnamed.CallbackAdapter2

internal class CloseSessionWriteCallback(
    private val sdk: TroikaSDK,
    private val sessionItem: SessionItem,
    private val closeCallback: SDKService.CloseSessionCallback
) : SalePoint.WriteCallback<TransactionStatusCloseResponse>{

    override fun onSession(session_id: String, type: String) {
        val message = "closing session confirm sent"
        sdk.writeLog(
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        // The payment callback is notified before the session is cleared and the confirmation is
        // recorded with its type and currentDc.
        sdk.notifyPaymentCallback(session_id, true)
        sdk.clearSession(session_id)

        sdk.insertConfirm(
            sdk.getExtendedTicketNumber(),
            type,
            sdk.domainsHierarchy.currentDc
        )
        val orderNumber = sdk.transaction().paymentDetails.orderNumber
        closeCallback.onCloseResult(session_id, orderNumber, type)
        // type must be the name of a ConfirmType constant; otherwise valueOf throws
        // IllegalArgumentException after the close result has already been reported.
        TroikaSDK.sendStatusToApps(sdk, ConfirmType.valueOf(type))
    }

    override fun onResult(result: TransactionStatusCloseResponse) {
        val message = "closing session success"
        sdk.writeLog(
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        val paymentDetails = sdk.transaction().paymentDetails
        // The result's service ID and amount overwrite those of the current transaction.
        paymentDetails.serviceId = result.serviceId
        paymentDetails.amount = result.amount

        // Only a session stored as cl_confirm gets a full recurrent order; any other type gets the
        // user-cancel message plus the result's recurrent order ID, card and time.
        val recurrentData = if(sessionItem.confirmType == "cl_confirm") {
            TroikaSDK.buildRecurrentOrder(sdk, result)
        } else {
            RecurrentOrderData()
                .setMessage(sdk.getParam("write_ticket_user_cancel"))
                .setRecurrentOrderId(result.recurrentOrderId)
                .setRecurrentOrderCardNumber(result.card)
                .setTimestamp(result.time)
        }
        closeCallback.onCloseData(recurrentData)
    }

    override fun onTransactionError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {
        sdk.insertOperation(
                sdk.getExtendedTicketNumber(),
                41,
                sdk.domainsHierarchy.currentDc,
                description = sdk.describeException(exception)
        )
        val message = "${TroikaSDKHelper.getExceptionName(exception)}: ${exception.message}"

        // The failed close is saved as a new SessionItem with ID 0, its type, body and stage
        // (empty strings when null), the exception name and message, and the current session UID.
        sdk.saveSessionItem(
            SessionItem(
                0L,
                sessionId,
                orderId,
                type,
                body.orEmpty(),
                stage.orEmpty(),
                message,
                sdk.sessionUid()
            )
        )

        // cl_confirm and cl_cancel get their own send-error texts; every other confirm type gets
        // the user-delay text. A type that is not a ConfirmType name throws before closeCallback
        // is told.
        val messageText = when (ConfirmType.valueOf(type)) {
            ConfirmType.cl_confirm         -> sdk.getParam("write_ticket_confirm_send_error")
            ConfirmType.cl_cancel          -> sdk.getParam("write_ticket_confirm_cancel_send_error")
            else                           -> sdk.getParam("write_ticket_user_delay")
        }
        closeCallback.onSessionClosed(messageText)
    }

    override fun onError(e: Exception) {
        val message = "closing session error: ${e.message}"
        sdk.writeLog(
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        // The error is logged before handleException passes it to closeCallback with the flag
        // true.
        sdk.handleException(e, closeCallback, true)
    }

    override fun onFinish() {
    }

    override fun onStart() {
    }

    override fun onOrder(session_id: String, order_id: String) {
    }

    override fun onTransactionDelay(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {
    }

    override fun setAdapter(adapter: CallbackAdapter2?) {
    }

    override fun onLog(data: LogData) {
    }
}
