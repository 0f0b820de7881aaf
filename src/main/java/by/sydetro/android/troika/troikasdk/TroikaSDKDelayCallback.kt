/*
 * Handles the outcome of a delayed session close for a sale point write, reporting results to the
 * close callback. onSession, onTransactionError, onError and onTransactionDelay read the SDK's
 * current transaction, so it must still hold the session being closed. Failures go into the
 * operation history with one code for Recovery transactions and another otherwise. For SberTroika,
 * delay and error details are also saved as session items with the session UID.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import unnamed.CallbackAdapter2

/**
 * The constructor exception is the one behind the delayed close; onResult and the SberTroika
 * branch of onError report it instead of the exception they receive.
 */
class TroikaSDKDelayCallback(private val closeCallback: SDKService.CloseSessionCallback, private val exception: Exception, private val sdk: TroikaSDK) : SalePoint.WriteCallback<TransactionStatusResponse> {
    /**
     * Log, order, adapter, finish and start events are ignored.
     */
    override fun onLog(data: LogData) {
    }

    override fun onOrder(sessionId: String, orderId: String) {
    }

    override fun setAdapter(adapter: CallbackAdapter2?) {
    }

    /**
     * Completes the close: pending state is cleared first and the payment callback is notified
     * with the reported session id; the close callback then gets that id, the transaction's order
     * number and the type.
     */
    override fun onSession(sessionId: String, type: String) {
        val hierarchy = sdk.domainsHierarchy
        sdk.clearPending()
        if (sdk.transaction().sessionStatus.transactionType == TransactionType.Recovery) {
            // Recovery only records the operation; the session is not cleared and no confirmation
            // is stored.
            sdk.insertOperation(sdk.transaction().sessionId, 58, hierarchy.currentDc)
            sdk.notifyPaymentCallback(sessionId, true)
        } else {
            // The payment callback is notified before the session is cleared; insertConfirm takes
            // the transaction's session id rather than the reported one.
            sdk.notifyPaymentCallback(sessionId, true)
            sdk.clearSession(sessionId)
            sdk.insertConfirm(sdk.transaction().sessionId, type, hierarchy.currentDc)
        }
        closeCallback.onCloseResult(sessionId, sdk.transaction().paymentDetails.orderNumber, type)
        // Tickets are replaced with an empty set only after the close callback has run, so later
        // use of the session data starts without them.
        sdk.transaction().sessionData.tickets = Tickets()
    }

    /**
     * History is saved under a different code for Recovery than for other transactions. Only
     * SberTroika also stores a session item with the stage and body.
     */
    override fun onTransactionError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {
        val hierarchy = sdk.domainsHierarchy
        sdk.clearPending()
        val errorText = sdk.describeException(exception)
        if (sdk.transaction().sessionStatus.transactionType == TransactionType.Recovery) {
            sdk.insertOperation(sdk.transaction().sessionId, 58, hierarchy.currentDc, description = errorText)
        } else {
            sdk.insertOperation(sdk.transaction().sessionId, 2, hierarchy.currentDc, description = errorText)
        }
        if (sdk.transaction().ticketProvider == TicketProvider.SberTroika) {
            // For exception name N and text T the error reads "N: T"; a null body or stage is
            // stored as an empty string.
            val error = TroikaSDKHelper.getExceptionName(exception) + ": " + errorText
            val tagUid = sdk.sessionUid()
            sdk.saveSessionItem(SessionItem(0L, sessionId, orderId, type, body.orEmpty(), stage.orEmpty(), error, tagUid))
        }
        // Every provider ends here with the configured write_ticket_user_delay text, not the error
        // itself.
        val message = sdk.getParam("write_ticket_user_delay")
        closeCallback.onSessionClosed(message)
    }

    override fun onFinish() {
    }

    /**
     * The status response is not read; the order data carries only the constructor exception's
     * message, or an empty string when it has none.
     */
    override fun onResult(result: TransactionStatusResponse) {
        val message = exception.message
        val recurrentOrderData = RecurrentOrderData().setMessage(message ?: "")
        closeCallback.onCloseData(recurrentOrderData)
    }

    /**
     * Records the failure like onTransactionError but without clearing pending state, then reports
     * through handleException.
     */
    override fun onError(e: Exception) {
        val hierarchy = sdk.domainsHierarchy
        val errorText = sdk.describeException(e)
        when {
            sdk.transaction().sessionStatus.transactionType == TransactionType.Recovery -> {
                sdk.insertOperation(sdk.transaction().sessionId, 58, hierarchy.currentDc, description = errorText)
            }
            else -> {
                sdk.insertOperation(sdk.transaction().sessionId, 2, hierarchy.currentDc, description = errorText)
            }
        }
        // For SberTroika network failures, a cl_delay session item is stored. Its error and
        // body are built from the original exception, not from `e`.
        if (e is NetworkException && sdk.transaction().ticketProvider == TicketProvider.SberTroika) {
            val error = TroikaSDKHelper.getExceptionName(exception) + ": " + (exception.message ?: "")
            // The confirmation code built from the error text, order number and flag "Y" becomes
            // the item's body; the original message becomes its stage.
            val message = sdk.salePoint.getConfirmationCode(ConfirmType.cl_delay, error, sdk.transaction().paymentDetails.orderNumber, "Y")
            sdk.saveSessionItem(SessionItem(0L, sdk.transaction().sessionId, sdk.transaction().paymentDetails.orderNumber, "cl_delay", message, exception.message
                    ?: "", error, sdk.sessionUid()))
        }
        // The transaction is reset before handleException, and onCloseData then gets empty order
        // data.
        sdk.transaction().startNewSession(null)
        sdk.handleException(e, closeCallback, false)
        closeCallback.onCloseData(RecurrentOrderData())
    }

    /**
     * Only SberTroika records anything here: a session item with an empty stage, where a null
     * exception message leaves the text after the colon empty.
     */
    override fun onTransactionDelay(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {
        if (sdk.transaction().ticketProvider == TicketProvider.SberTroika) {
            val error = TroikaSDKHelper.getExceptionName(e) + ": " + e?.message.orEmpty()
            val tagUid = sdk.sessionUid()
            sdk.saveSessionItem(SessionItem(0L, sessionId, orderId, type, body.orEmpty(), "", error, tagUid))
        }
    }

    override fun onStart() {
    }
}
