/*
 * Restores an unconfirmed session from the server into bridge.transaction so that its ticket can
 * be written to the card again. onSuccess marks the transaction as a ReRecord and gives the
 * response to handleResponse. handleResponse also gets a runnable that asks for the unwritten
 * ticket again and a SwitchRunnable2. applyUnconfirmed converts the response data to
 * UnconfirmedResponse and branches on the transaction's status message. Only one branch fills the
 * session key, provider, payment details, sectors, date and card UID, saves the session, reports
 * the parsed tickets and sends a got_ticket confirmation. The other branches report an error, and
 * on failure the transaction is delayed unless payment is already confirmed or the error is a
 * recurrent payment error.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.TicketProvider
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.CheckConfirmException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.http.models.UnconfirmedResponse
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.CryptoUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Date
import java.util.Locale

import timber.log.Timber

import unnamed.SwitchRunnable2

class UnconfirmedCallback(
    val bridge: SalePointBridgeImpl,
    val sessionId: String,
    val isNewSession: Boolean,
    val callback: SalePoint.SalePointCallback<Tickets>
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onError(e: Exception) {
        // delayTransaction(e, true) runs only for errors other than PaymentRecurrentException and
        // only while payment is unconfirmed. The caller gets onError in every case, after any
        // delay.
        if (e !is PaymentRecurrentException) {
            if (!bridge.transaction.paymentDetails.isConfirmed) {
                bridge.delayTransaction(e, true)
            }
        }
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        val transaction = bridge.transaction
        // The type is set before handleResponse, so whichever runnable it runs already sees
        // ReRecord.
        transaction.sessionStatus.transactionType = TransactionType.ReRecord
        bridge.handleResponse(
            result, true, Runnable { bridge.getUnwrittenTicket(sessionId, isNewSession, callback) },
            SwitchRunnable2(18, result, bridge, callback, sessionId)
        )
    }

    companion object {
        /**
         * The branch is chosen by the status message already held in transaction.sessionStatus,
         * not by anything in the response data. Every outcome, including thrown errors, ends in
         * exactly one call to unwrittenTicketCallback, apart from an exception thrown inside its
         * own onResult.
         */
        @JvmStatic
        fun applyUnconfirmed(
            baseResponse: BaseResponse<*>,
            bridge: SalePointBridgeImpl,
            unwrittenTicketCallback: SalePoint.SalePointCallback<Tickets>,
            sessionId: String
        ) {
            val data = baseResponse.data
            val transaction = bridge.transaction
            try {
                // The untyped data, usually a Gson LinkedTreeMap, is turned back into JSON and
                // parsed as UnconfirmedResponse. A mismatch throws, and the catch at the end
                // reports it to the caller.
                val from = Gson().fromJson(Gson().toJson(data), UnconfirmedResponse::class.java)
                // the session state string is matched by its hash code
                when (transaction.sessionStatus.statusMessage.hashCode()) {
                    -1867169789 -> {
                        val secretKey = from.sessionKey
                        // The `!!` throws NullPointerException if the key cannot be decoded, which
                        // lands in the outer catch. The same string is decoded a second time for
                        // HTTPCore.
                        bridge.secretKey = CryptoUtils.decodeAesKey(secretKey)!!
                        if (DBHelper.libPreferences.httpDebug) {
                            Timber.tag("okhttp.OkHttpClient")
                            Timber.i("secretKey: <hidden>")
                        }
                        HTTPCore.secretKey = CryptoUtils.decodeAesKey(secretKey)!!
                        var ticketProvider = from.ticketProvider
                        if (ticketProvider == null) {
                            ticketProvider = TicketProvider.SberTroika
                        }
                        transaction.ticketProvider = ticketProvider
                        transaction.sessionStatus.inProgress = false
                        transaction.sessionKey = secretKey
                        val commission = from.commission
                        transaction.paymentDetails.commission = commission
                        // redirectUrl gets an empty string rather than null when there is no
                        // deeplink.
                        transaction.paymentDetails.redirectUrl = if (from.deeplink != null) from.deeplink.toString() else ""
                        // Together with the check after fillSectors, this sets Payed in two cases:
                        // when there were no sectors beforehand, or when there are sectors once
                        // the sectors have been filled.
                        if (!transaction.sessionData.hasSectors()) {
                            transaction.sessionStatus.transactionStatus = TransactionStatus.Payed
                        }
                        transaction.paymentDetails.orderNumber = from.orderId
                        transaction.sessionStatus.isActive = true
                        val price = from.price
                        transaction.paymentDetails.amount = price
                        transaction.paymentDetails.terminalId = from.tid
                        transaction.paymentDetails.serviceId = from.mgtServiceId
                        transaction.paymentDetails.ticketCode = from.ticketCode
                        val paymentType = from.paymentType
                        val values = PaymentType.values()
                        // A code matching no PaymentType, including a null one, maps to
                        // PaymentType.unknown instead of failing.
                        val matchedPaymentType = values.firstOrNull { it.intValue == paymentType }
                        transaction.paymentDetails.paymentType = matchedPaymentType ?: (PaymentType.unknown)
                        // A missing clWriteResponse is replaced by an empty body, so the first
                        // sector below is null and sectorId becomes 0.
                        transaction.sessionData.ticketBody = from.clWriteResponse
                            ?: ClWriteResponse.Body(ArrayList(), emptyList())
                        val first = transaction.sessionData.ticketBody.sectors.firstOrNull()
                        val sectorId = first?.sectorIndex ?: 0
                        val keys = from.keys
                        val changedData = from.changedData
                        // With body sectors 8 and 9 and non-empty changedData, fillSectors gets 0
                        // and changedSectors[8] gets the decoded bytes, or a copy of
                        // Constants.keyBuffer if decoding returns null. With null or empty
                        // changedData, fillSectors gets 8.
                        if (changedData != null && changedData.length != 0) {
                            val clStatusRequest = from.clStatusRequest
                            bridge.fillSectors(clStatusRequest, keys, 0)
                            val changedSectors = transaction.sessionData.changedSectors
                            val decodedData = Base64.decode(changedData)
                            changedSectors[sectorId] = decodedData ?: Constants.keyBuffer.clone()
                        } else {
                            val clStatusRequest = from.clStatusRequest
                            bridge.fillSectors(clStatusRequest, keys, sectorId)
                        }
                        val simpleDateFormat =
                            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale(TroikaSDKHelper.currentLocale))
                        // Only ParseException is handled here, and it falls back to the current
                        // time. A null result from parse fails the `!!` and goes to the outer
                        // catch.
                        try {
                            val parsedDate = simpleDateFormat.parse(from.sessionCreated)
                            transaction.sessionDate = parsedDate!!
                        } catch (e: ParseException) {
                            Timber.e(e)
                            transaction.sessionDate = Date()
                        }
                        if (transaction.sessionData.hasSectors()) {
                            transaction.sessionStatus.transactionStatus = TransactionStatus.Payed
                        }
                        // The read sectors are passed with an array of 16 null strings.
                        transaction.mfcReadWriter.setBlocksData(transaction.sessionData.readSectors, arrayOfNulls<String>(16))
                        bridge.saveSession()
                        // cardUID is decoded twice. setUid gets an empty array when decoding
                        // returns null, while tagId takes the decoded value as it is.
                        from.cardUID?.let { cardUID ->
                            TroikaSDKHelper.setUid(
                                Base64.decode(cardUID) ?: ByteArray(0)
                            )
                            transaction.sessionData.tagId = Base64.decode(cardUID)
                        }
                        Timber.tag("tagIdTopUp")
                        Timber.d("getUnconfirmed " + Arrays.toString(transaction.sessionData.tagId))
                        transaction.sessionStatus.updateException(Utility.parseWriteError(from.errorCode.toString()))
                        // The tickets are delivered before the session id is updated and before
                        // the got_ticket confirmation is sent.
                        unwrittenTicketCallback.onResult(bridge.parseTickets(from.clStatusResponse, true))
                        // The session id is replaced only when it differs from the requested one.
                        if (transaction.sessionId != sessionId) {
                            transaction.updateSessionId(sessionId)
                        }
                        // The confirmation uses bridge.emptyWriteCallback, so its outcome never
                        // reaches the unwritten-ticket callback.
                        bridge.setTransactionStatus(ConfirmType.got_ticket, Exception("got ticket"), "", bridge.emptyWriteCallback)
                    }
                    -942262997 -> {
                        // In this branch only the session key is restored, and the caller gets a
                        // CheckConfirmException naming the session, so no tickets are delivered.
                        bridge.secretKey = CryptoUtils.decodeAesKey(from.sessionKey)!!
                        val message = "unconfirmed. session id:" + transaction.sessionId + " is confirmed."
                        unwrittenTicketCallback.onError(CheckConfirmException(message))
                    }
                    else -> {
                        // Any other status is reported as a ResponseException built from the
                        // session id, the status message and the status details.
                        val message = StringBuilder().append("unconfirmed. session id: ")
                        message.append(transaction.sessionId)
                        message.append(" with status = ")
                        message.append(transaction.sessionStatus.statusMessage)
                        message.append(". ")
                        message.append("error message: ")
                        message.append(transaction.sessionStatus.statusDetails)
                        unwrittenTicketCallback.onError(ResponseException(message.toString()))
                    }
                }
            } catch (th: Throwable) {
                // Any Throwable from the steps above, such as a failed `!!`, a failed JSON
                // conversion or a bridge call, is logged and wrapped in an Exception for the
                // caller.
                Timber.e(th)
                unwrittenTicketCallback.onError(Exception(th))
            }
        }
    }
}
