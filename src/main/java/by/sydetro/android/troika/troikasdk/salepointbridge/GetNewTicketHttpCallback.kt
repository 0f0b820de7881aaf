/*
 * Turns the server's reply to a new-ticket request into a result for the SalePoint write callback,
 * reading and writing the shared bridge.transaction throughout. On failure it logs through
 * logAndNotify, delays the transaction and reports one of two exception types, chosen by the
 * service id. On success it hands the reply to bridge.handleResponse with two runnables, one of
 * which calls processNewTicketResponse. That function checks the reply's session id and the
 * transaction's stored status, stores the ticket body and the sector bytes at the given index, and
 * then sets an adapter on the callback.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaAskNewTicketException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaDataChangedException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import java.util.Date
import timber.log.Timber
import unnamed.CallbackAdapter2
import unnamed.RunnableTask

//handles the server reply to the new ticket request
class GetNewTicketHttpCallback (private val bridge: SalePointBridgeImpl,
                                private val index : Int,
                                private val factSectorData: ByteArray,
                                private val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
                                private val sessionId: String) : HTTPService.Callback<BaseResponse<ClWriteResponse.Body>> {

    override fun onError(e: Exception) {
        // Starts from the exception's message, or empty text when it has none; a
        // TroikaErrorException gets its type put in front, so type X with message "m" gives "X:
        // m".
        var errorMessage : String = e.message ?: ""
        bridge.apply {
            transaction.apply {
                // With no transaction id yet, the session id given to this callback becomes the
                // session token before logging, and the id is set back to empty text after
                // logging, so it is still empty once logAndNotify returns.
                val ticketEmpty = paymentDetails.transactionId.isEmpty()
                if (ticketEmpty) paymentDetails.sessionToken = this@GetNewTicketHttpCallback.sessionId
                if (e is TroikaErrorException) {
                    errorMessage = "${e.exceptionType}: ${e.message}"
                }
                logAndNotify(TroikaSDKHelper.getExceptionName(e), "GET NEW TICKET. error... $errorMessage", null, callback)
                if (ticketEmpty) paymentDetails.transactionId = ""
            }
        }
        // The transaction is delayed with the flag false before the caller hears of the error; the
        // order status callback passes true instead.
        bridge.delayTransaction(e,false)
        // A service id found in Constants.portList gets TroikaDataChangedException with the
        // formatted text; any other id falls through to TroikaAskNewTicketException, which carries
        // only the raw message without the type prefix.
        if (Constants.portList.contains(bridge.transaction.paymentDetails.serviceId, false)) {
            callback.onError(TroikaDataChangedException("get new ticket error: $errorMessage"))
            return
        }
        callback.onError(TroikaAskNewTicketException(e.message))
    }

    override fun onSuccess(result: BaseResponse<ClWriteResponse.Body>) {
        // The first runnable gets the index, sector bytes and callback; the second runs
        // processNewTicketResponse with this callback's session id. bridge.handleResponse decides
        // which of them runs and when.
        val successAction = RunnableTask(bridge, index, factSectorData, callback)
        bridge.handleResponse(result, true, successAction, Runnable {
            processNewTicketResponse(bridge, result, callback, sessionId, factSectorData, index) })
    }

    companion object {
        /**
         * Every exit reports an error through the callback except the success path, which ends by
         * setting an adapter on it.
         */
        fun processNewTicketResponse(bridge: SalePointBridgeImpl, response: BaseResponse<ClWriteResponse.Body>, callback: SalePoint.WriteCallback<TransactionStatusResponse>, sessionId: String,factSectorData: ByteArray, index: Int) {
            val transaction = bridge.transaction
            // The update time is stamped before any check, so a rejected reply still moves it.
            transaction.updateTime = Date()
            // An empty session id in the reply rejects it before the status is looked at; the
            // message uses the transaction's stored session id and status.
            if (response.sessionId.isEmpty()){
                callback.onError(ResponseException(
                    "getNewTicket. session id: ${transaction.sessionId} with status = ${transaction.sessionStatus.statusMessage}." +
                            " error message: ${transaction.sessionStatus.statusDetails}." +
                            " result: $response"))
                return
            }

            // The branch follows the status stored on the transaction, not a field of this reply;
            // only the exact text "success" goes on, and any other value, including other casing,
            // ends in ResponseException.
            when (transaction.sessionStatus.statusMessage) {
                "success" -> {
                    transaction.apply {
                        // A "success" reply with null data fails the call.
                        sessionData.ticketBody = response.data
                            ?: return callback.onError(ResponseException("getNewTicket: no data. session = ${transaction.sessionId}"))
                        // Same token handling as in onError: with no transaction id, the session
                        // token becomes the given session id and the id stays empty after the
                        // notification.
                        val isEmptyTicket = paymentDetails.transactionId.isEmpty()
                        if (isEmptyTicket) paymentDetails.sessionToken = sessionId
                        bridge.logAndNotify("NOTICE", "GET NEW TICKET. with new session id: ${transaction.sessionId} new one...", null, callback)
                        if (isEmptyTicket) paymentDetails.transactionId = ""
                        // Empty sector bytes end the call after the ticket body has already been
                        // stored; the problem is logged through logAndNotify and Timber, then
                        // reported as an error.
                        if (factSectorData.isEmpty()) {
                            bridge.logAndNotify("NOTICE", "askNewTicket: factSectorData is empty. session = ${transaction.sessionId}", null, callback)
                            // Timber.tag applies only to the next log call, so it has to come
                            // directly before Timber.e.
                            Timber.tag("ResponseException")
                            Timber.e(null as Throwable?, "askNewTicket: factSectorData is empty. session = ${transaction.sessionId}")
                            callback.onError(ResponseException("askNewTicket: factSectorData is empty. session = ${transaction.sessionId}"))
                            return
                        }
                        // readSectors gets its own copy, while writtenSectors holds the caller's
                        // array itself, so later changes to the written sector do not show in the
                        // read one.
                        sessionData.readSectors[index] = factSectorData.clone()
                        sessionData.writtenSectors[index] = factSectorData
                        // Reached only when the status is "success", the reply has data and the
                        // sector bytes are not empty.
                        callback.setAdapter(CallbackAdapter2(13, bridge, callback))
                    }
                }
                else -> {
                    callback.onError(ResponseException("getNewTicket. session id: ${transaction.sessionId} with status = ${transaction.sessionStatus.statusMessage}. error message: ${transaction.sessionStatus.statusDetails}. result: $response"))
                }
            }
        }
    }
}
