package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import unnamed.CallbackAdapter2

/**
 * Write callback for a delayed close. `exception` is the original failure: onResult forwards its
 * message, and network errors record it.
 */
class TroikaSDKDelayCallback(private val closeCallback: SDKService.CloseSessionCallback, private val exception: Exception, private val sdk: TroikaSDK) : SalePoint.WriteCallback<TransactionStatusResponse> {
    override fun onLog(data: LogData?) {
    }

    override fun onSessionOpened(sessionId: String, orderId: String) {
    }

    override fun onAdapterReady(adapter: CallbackAdapter2?) {
    }

    /**
     * Recovery transactions only save history and notify. Others also mark and persist the
     * session. Tickets are cleared only after onCloseResult has read the order id.
     */
    override fun onSessionStarted(sessionId: String, type: String) {
        val d = sdk.domains
        sdk.clearPending()
        if (sdk.transaction().state.type == TransactionType.Recovery) {
            sdk.saveHistory(sdk.currentSessionId(), 58, d.currentDc)
            sdk.notifyPaymentCallback(sessionId, true)
        } else {
            sdk.notifyPaymentCallback(sessionId, true)
            sdk.markSession(sessionId)
            DBHelper.saveSession(sdk, sdk.currentSessionId(), type, d.currentDc)
        }
        closeCallback.onCloseResult(sessionId, sdk.transaction().order.orderId, type)
        sdk.transaction().sessionData.tickets = Tickets()
    }

    /**
     * History is saved under a different code for Recovery than for other transactions. Only
     * SberTroika also stores a session item with the logs and secret key.
     */
    override fun onWriteFailed(sessionId: String, orderId: String, type: String, logs: String?, exception: Exception, secretKey: String?) {
        val d = sdk.domains
        sdk.clearPending()
        val errorText = sdk.errorText(exception)
        if (sdk.transaction().state.type == TransactionType.Recovery) {
            sdk.saveHistory(sdk.currentSessionId(), 58, d.currentDc, errorMsg = errorText)
        } else {
            sdk.saveHistory(sdk.currentSessionId(), 2, d.currentDc, errorMsg = errorText)
        }
        if (sdk.transaction().provider == TicketProvider.SberTroika) {
            val error = TroikaSDKHelper.exceptionName(exception) + ": " + errorText
            val deviceName = sdk.deviceName()
            sdk.saveSessionItem(SessionItem(id = 0L, sessionId = sessionId, orderId = orderId, crash = type, secretKey = secretKey, error = error, message = logs, deviceName = deviceName))
        }
        val message = sdk.resources.getString("write_ticket_user_delay")
        closeCallback.onSessionClosed(message)
    }

    override fun onFinish() {
    }

    /**
     * The response is not read. onCloseData receives the message of the exception passed at
     * construction.
     */
    override fun onResult(result: TransactionStatusResponse) {
        val message = exception.message
        val recurrentOrderData = RecurrentOrderData().setMessage(message!!)
        closeCallback.onCloseData(recurrentOrderData)
    }

    override fun onError(e: Exception) {
        val d = sdk.domains
        val errorText = sdk.errorText(e)
        when {
            sdk.transaction().state.type == TransactionType.Recovery -> {
                sdk.saveHistory(sdk.currentSessionId(), 58, d.currentDc, errorMsg = errorText)
            }
            else -> {
                sdk.saveHistory(sdk.currentSessionId(), 2, d.currentDc, errorMsg = errorText)
            }
        }
        // For SberTroika network failures, a cl_delay session item is stored. Its error and
        // secretKey are built from the original exception, not from `e`.
        if (e is NetworkException && sdk.transaction().provider == TicketProvider.SberTroika) {
            val error = TroikaSDKHelper.exceptionName(exception) + ": " + (exception.message ?: "")
            val message = sdk.salePoint().api.buildConfirmText(ConfirmType.cl_delay, error, sdk.transaction().order.orderId, "Y")
            sdk.saveSessionItem(SessionItem(id = 0L, sessionId = sdk.transaction().sessionId, orderId = sdk.transaction().order.orderId, crash = "cl_delay", secretKey = message, error = error, message = exception.message
                    ?: "", deviceName = sdk.deviceName()))
        }
        // The transaction is reset before finishWithError, and onCloseData then gets empty order
        // data.
        sdk.transaction().reset()
        sdk.finishWithError(e, closeCallback, false)
        closeCallback.onCloseData(RecurrentOrderData())
    }

    /**
     * Only SberTroika records write errors. A null exception or message leaves the message part
     * empty.
     */
    override fun onWriteError(sessionId: String, orderId: String, type: String, e: Exception?, secretKey: String?) {
        if (sdk.transaction().provider == TicketProvider.SberTroika) {
            val error = TroikaSDKHelper.exceptionName(e) + ": " + e?.message.orEmpty()
            val deviceName = sdk.deviceName()
            sdk.saveSessionItem(SessionItem(id = 0L, sessionId = sessionId, orderId = orderId, crash = type, error = error, secretKey = secretKey, message = "", deviceName = deviceName))
        }
    }

    override fun onStart() {
    }
}
