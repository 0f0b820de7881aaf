/*
 * Defines the contract the app uses to reach the sale point layer for payments, card reads and
 * writes, tickets, bonuses, recurrent orders, sync, logs, crashes and feedback. Most methods
 * return nothing and report through a callback. Card and ticket writes report through
 * SalePoint.WriteCallback, and most other requests report through SalePoint.SalePointCallback.
 * Only getConfirmationCode, getTransaction and loadTickets return a value directly. The
 * transaction from getTransaction, together with disconnect and reset, points to state that each
 * implementation holds between calls.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.HaveReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.SaveLogReference
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

interface SalePointBridge {
    /**
     * Takes the same PaymentDetails and PayCallback types as payAndNotify, so a caller can switch
     * between the two without changing its arguments.
     */
    fun pay(
        paymentDetails: SalePointTransaction.PaymentDetails,
        paymentCallback: PayCallback
    )

    fun payAndNotify(
        paymentDetails: SalePointTransaction.PaymentDetails,
        payCallback: PayCallback
    )

    /**
     * Returns the code directly instead of through a callback, so the caller waits until the
     * implementation produces it. isClarify is a nullable String, not a Boolean.
     */
    fun getConfirmationCode(
        confirmationType: ConfirmType,
        message: String,
        orderId: String,
        isClarify: String?
    ): String

    fun disconnect()

    fun getTransaction(): SalePointTransaction

    /**
     * Shares its signature with onWriteError. Both send an exception to the same kind of write
     * callback, and the two entry points let an implementation treat the two outcomes differently.
     */
    fun onWriteFailure(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception)

    fun onWriteError(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception)

    /**
     * The tag is nullable, so an implementation has to handle a read request that arrives without
     * an NFC tag.
     */
    fun readCard(tag: Tag?, callback: ReadTroikaCardCallback)

    /**
     * The close flag is passed as given, and the same sessionId can be queried with either value.
     */
    fun getUnwrittenTicket(
        sessionId: String,
        close: Boolean,
        callback: SalePoint.SalePointCallback<Tickets>
    )

    fun getBonus(cardNumber: String, callback: SalePoint.SalePointCallback<List<Bonus>>)

    fun confirmBonus(sum: Double, callback: SalePoint.SalePointCallback<String>)

    /**
     * Returns Tickets synchronously for one sector number, unlike checkRecoveryTicket, which takes
     * a sector and answers through a callback.
     */
    fun loadTickets(sector: Int): Tickets

    /**
     * One method handles both values of recurrent, so implementations must branch on it
     * instead of assuming a register-only call.
     */
    fun registerCallback(callback: SalePoint.SalePointCallback<OrderStatusResponse>, recurrent: Boolean)

    fun cancelRecurrent(recurrentOrderId: String, callback: CancelRecurrentCallback)

    fun commentFeedback(
        pushToken: String?,
        pushTokenType: String?,
        comment: String?,
        feedbackId: String?,
        callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    fun checkRecoveryTicket(sector: Int, callback: SalePoint.SalePointCallback<RepairResponse>)

    /**
     * Takes only a callback and no sector or ticket, so any data needed for the recovery has to
     * come from state inside the implementation. It reports through the same WriteCallback type as
     * writeCard.
     */
    fun recoverTicket(callback: SalePoint.WriteCallback<TransactionStatusResponse>)

    fun checkReadWriteFeature(callback: HaveReadWriteFeatureCallback)

    /**
     * syncTime is a Long. Its unit is not fixed by this signature.
     */
    fun syncWithTime(syncTime: Long, syncCallback: SalePoint.SalePointCallback<SyncResponse>)

    fun reset()

    fun getSbpRecurrentState(requestKey: String, callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>)

    fun updateC2B(callback: SalePoint.SalePointCallback<List<FPSItem>>)

    /**
     * This is one of several payment entry points that take PaymentDetails: pay, payAndNotify,
     * startPayment, openPaymentForm and buyTicket. They differ in the type of callback that
     * receives the result.
     */
    fun startPayment(
        paymentDetails: SalePointTransaction.PaymentDetails,
        paymentResultCallback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>
    )

    fun openPaymentForm(
        paymentDetails: SalePointTransaction.PaymentDetails,
        callback: OpenPaymentFormCallback
    )

    /**
     * Takes no card or ticket arguments, so it writes whatever the implementation is holding at
     * the time of the call.
     */
    fun writeCard(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>)

    fun createSbpRecurrent(email: String, callback: SalePoint.SalePointCallback<SBPRecurrentCreateResponse>)

    /**
     * Checks that the server can be reached; when it can, the callback gets the result and then
     * operation runs. The check's steps go to saveLogReference.
     */
    fun runOperation(
        callName: String?,
        operation: Runnable,
        callback: SalePoint.SalePointCallback<Any?>,
        saveLogReference: SaveLogReference
    )

    fun buyTicket(details: SalePointTransaction.PaymentDetails, callback: SalePoint.SalePointCallback<OrderResponse>)

    fun sendCrash(crashItem: CrashItem, callback: SalePoint.SalePointCallback<Boolean>)

    /**
     * installReferrer is nullable, so implementations have to accept a call that carries no referrer map.
     */
    fun getOffer(pushToken: String?, pushTokenType: String?, installReferrer: Map<*, *>?, callback: SalePoint.SalePointCallback<OfferResponse>)

    /**
     * Uses its own close-response type, unlike the TransactionStatusResponse used by the other
     * write callbacks.
     */
    fun closeSession(sessionItem: SessionItem, servicePush: Boolean, callback: SalePoint.WriteCallback<TransactionStatusCloseResponse>)

    /**
     * Sends a whole list of logs in one call and reports the outcome once through a WriteCallback
     * of String.
     */
    fun sendLog(logs: List<LogItem>, callback: SalePoint.WriteCallback<String>)

    /**
     * installReferrer is nullable, so a feedback entry can be created without any referrer map.
     */
    fun createFeedback(
        pushToken: String,
        pushTokenType: String,
        comment: String,
        history: String?,
        userName: String,
        userEmail: String,
        feedbackType: FeedbackType,
        installReferrer: Map<*, *>?,
        createFeedbackCallback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    /**
     * The timestamp is a String, not a number. A null parentFeedbackId is allowed, so a request
     * need not name a parent entry.
     */
    fun getFeedback(
        pushToken: String?,
        pushTokenType: String?,
        timestamp: String,
        sync: Boolean,
        parentFeedbackId: String?,
        callback: SalePoint.SalePointCallback<ArrayList<FeedbackGetResponse>>
    )

    fun deleteFeedback(feedbackId: String, callback: SalePoint.SalePointCallback<String>)

    /**
     * The image is passed as a nullable Base64 string, not as raw bytes.
     */
    fun uploadFeedbackImage(
        pushToken: String?,
        pushTokenType: String?,
        comment: String?,
        imageBase64: String?,
        feedbackId: String?,
        callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    fun requestTickets(pushToken: String?, pushTokenType: String?, callback: SalePoint.SalePointCallback<Tickets>)

    /**
     * The price is passed as a String, so any numeric format is left to the implementation.
     */
    fun fetchTicket(serviceId: String, price: String, callback: SalePoint.SalePointCallback<String>)
}
