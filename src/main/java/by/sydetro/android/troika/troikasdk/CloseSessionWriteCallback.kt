package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import unnamed.CallbackAdapter2

/**
 * Handles the write-side callbacks of closing a session. sessionItem supplies the ids for every
 * log entry.
 */
internal class CloseSessionWriteCallback(
    private val sdk: TroikaSDK,
    private val sessionItem: SessionItem,
    private val closeCallback: SDKService.CloseSessionCallback
) : SalePoint.WriteCallback<TransactionStatusCloseResponse>{

    override fun onConfirmSent(session_id: String, type: String) {
        val message = "closing session confirm sent"
        DBHelper.insertLog(
                sdk,
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        // The payment callback is notified and the stored session deleted before the confirm is
        // recorded and the close result reported.
        sdk.notifyPaymentCallback(session_id, true)
        sdk.deleteSession(session_id)

        DBHelper.insertConfirm(
            sdk,
            sdk.getCardId(),
            type,
            sdk.domainsHierarchy.currentDc
        )
        val u = sdk.getCardData().orderInfo.orderNumber
        closeCallback.onCloseResult(session_id, u, type)
        // ConfirmType.valueOf throws IllegalArgumentException when type is not a constant name.
        TroikaSDK.sendStatusToApps(sdk, ConfirmType.valueOf(type))
    }

    override fun onResult(o: TransactionStatusCloseResponse) {
        val message = "closing session success"
        DBHelper.insertLog(
                sdk,
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        val switcher = sdk.getCardData().orderInfo
        switcher.setServiceId(o.serviceId)
        switcher.setAmount(o.amount)

        // Only cl_confirm builds the full recurrent order. Any other confirm type yields data
        // carrying the user-cancel message.
        val recurrentData = if(sessionItem.confirmType == "cl_confirm") {
            TroikaSDK.buildRecurrentOrder(sdk, o)
        } else {
            RecurrentOrderData()
                .setMessage(sdk.getStrings().getString("write_ticket_user_cancel"))
                .setRecurrentOrderId(o.recurrentOrderId)
                .setRecurrentOrderCardNumber(o.card)
                .setTimestamp(o.time)
        }
        closeCallback.onCloseData(recurrentData)
    }

    override fun onConfirmError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {
        DBHelper.insertHistory(
                sdk,
                sdk.getCardId(),
                finished = 41,
                currentDC = sdk.domainsHierarchy.currentDc,
                message = sdk.getErrorMessage(exception)
        )
        val message = "${TroikaSDKHelper.errorName(exception)}: ${exception.message}"

        // The failed confirmation is stored with its body, stage, error name and message.
        sdk.saveSession(
            SessionItem(
                id = 0L,
                sessionId = sessionId,
                orderId = orderId,
                confirmType = type,
                body = body,
                stage = stage,
                message = message,
                recurrentOrderId = sdk.getRecurrentOrderId()
            )
        )

        // Types other than the two confirm kinds get the delay message. An unknown name throws
        // before the callback is reached.
        val messageText = when (ConfirmType.valueOf(type)) {
            ConfirmType.cl_confirm         -> sdk.getStrings().getString("write_ticket_confirm_send_error")
            ConfirmType.cl_confirm_cancel  -> sdk.getStrings().getString("write_ticket_confirm_cancel_send_error")
            else                           -> sdk.getStrings().getString("write_ticket_user_delay")
        }
        closeCallback.onSessionClosed(messageText)
    }

    override fun onError(e: Exception) {
        val message = "closing session error: ${e.message}"
        DBHelper.insertLog(
                sdk,
                "NOTICE",
                text = message,
                sessionId = sessionItem.sessionId,
                orderId = sessionItem.orderId
        )
        sdk.handleCloseError(e, closeCallback, true)
    }

    /**
     * The remaining callbacks do nothing during session closing.
     */
    override fun onCompleted() {
    }

    override fun onStarted() {
    }

    override fun onSessionStarted(session_id: String, order_id: String) {
    }

    override fun onSessionError(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {
    }

    override fun onAdapter(adapter: CallbackAdapter2?) {
    }

    override fun onLog(data: LogData) {
    }
}
