/*
 * Wraps a SalePointBridge and hands every ticket, payment, card, bonus, feedback, log, crash and
 * session call straight to it; SalePoint keeps no state of its own beyond the bridge reference.
 * Results come back through the callback types declared here or through callbacks supplied by the
 * caller. Card-writing, recovery, session-closing and log-sending calls use WriteCallback, which
 * also receives session and order ids, log data, errors and delays. A few methods near the end are
 * second names for bridge calls already forwarded above, and the bridge itself is exposed for
 * direct use.
 */
package by.sydetro.android.troika.troikasdk.salepoint

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.HaveReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.SaveLogReference
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.LogData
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
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridge
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import javax.inject.Singleton
import unnamed.CallbackAdapter2

/**
 * This is a javax.inject scope annotation: an injector that honours it hands out one shared
 * SalePoint, so all such callers share one bridge.
 */
@Singleton
class SalePoint(private val mSalePointBridge: SalePointBridge) {

    /**
     * Adds no members, and T appears in none of the inherited signatures here.
     */
    interface CancelCallback<T> : SDKService.Callback

    /**
     * Adds a single typed onResult to SDKService.Callback; most calls below take this type.
     */
    interface SalePointCallback<T> : SDKService.Callback {
        fun onResult(result: T)
    }

    /**
     * Besides onResult, it receives the session id with its type, the order id, log data, and
     * errors or delays tagged with session, order and type.
     */
    interface WriteCallback<T> : SalePointCallback<T> {
        fun onSession(sessionId: String, type: String)
        fun onOrder(sessionId: String, orderId: String)
        /**
         * The adapter parameter is nullable, so implementations must accept null.
         */
        fun setAdapter(adapter: CallbackAdapter2?)

        fun onLog(data: LogData)

        /**
         * Unlike onTransactionDelay, the exception here is never null.
         */
        fun onTransactionError(
            sessionId: String,
            orderId: String,
            type: String,
            stage: String?,
            exception: Exception,
            body: String?
        )

        /**
         * Carries the same identifiers as onTransactionError but no stage, and the exception may
         * be null here.
         */
        fun onTransactionDelay(
            sessionId: String,
            orderId: String,
            type: String,
            e: Exception?,
            body: String?
        )

        /**
         * These two have empty default bodies, so implementers may omit them; every other
         * WriteCallback member must be implemented.
         */
        fun onAskNewTicket() {}
        fun onCheckTicket() {}
        fun onStart()
        fun onFinish()
    }

    /**
     * Block body, so it returns Unit whatever the bridge returns; the order arrives only through
     * callback as an OrderResponse.
     */
    fun buyTicket(
        paymentDetails: SalePointTransaction.PaymentDetails,
        callback: SalePointCallback<OrderResponse>
    ) {
        mSalePointBridge.buyTicket(paymentDetails, callback)
    }

    /**
     * Arguments go through in the same order; the screenshot may be null, and installReferrer must
     * be a non-null String-to-String map, unlike getOffer.
     */
    fun createFeedback(
        pushToken: String,
        pushTokenType: String,
        message: String,
        feedback_screenshot: String?,
        user_name: String,
        user_email: String,
        feedbackType: FeedbackType,
        installReferrer: Map<String, String>,
        callback: SalePointCallback<FeedbackResponse<Any>>
    ) {
        mSalePointBridge.createFeedback(
            pushToken,
            pushTokenType,
            message,
            feedback_screenshot,
            user_name,
            user_email,
            feedbackType,
            installReferrer,
            callback
        )
    }

    // The other operations of the bridge, forwarded the same way.

    fun getTransaction(): SalePointTransaction = mSalePointBridge.getTransaction()

    /**
     * Expression bodies without a declared type take the bridge method's return type, so changing
     * a bridge signature also changes this class's public API.
     */
    fun pay(paymentDetails: SalePointTransaction.PaymentDetails, callback: PayCallback) =
        mSalePointBridge.pay(paymentDetails, callback)

    fun payAndNotify(paymentDetails: SalePointTransaction.PaymentDetails, callback: PayCallback) =
        mSalePointBridge.payAndNotify(paymentDetails, callback)

    /**
     * Synchronous: the code comes back as a String rather than through a callback; isClarify may
     * be null.
     */
    fun getConfirmationCode(confirmationType: ConfirmType, message: String, orderId: String, isClarify: String?): String =
        mSalePointBridge.getConfirmationCode(confirmationType, message, orderId, isClarify)

    fun disconnect() = mSalePointBridge.disconnect()

    /**
     * onWriteFailure and onWriteError take identical arguments but reach separate bridge methods,
     * so any difference between them comes from the bridge.
     */
    fun onWriteFailure(writeCallback: WriteCallback<TransactionStatusResponse>, exception: Exception) =
        mSalePointBridge.onWriteFailure(writeCallback, exception)

    fun onWriteError(writeCallback: WriteCallback<TransactionStatusResponse>, exception: Exception) =
        mSalePointBridge.onWriteError(writeCallback, exception)

    /**
     * tag is nullable and passed on unchecked, so the bridge decides what a null tag means.
     */
    fun readCard(tag: Tag?, callback: ReadTroikaCardCallback) = mSalePointBridge.readCard(tag, callback)

    fun getUnwrittenTicket(sessionId: String, close: Boolean, callback: SalePointCallback<Tickets>) =
        mSalePointBridge.getUnwrittenTicket(sessionId, close, callback)

    fun getBonus(cardNumber: String, callback: SalePointCallback<List<Bonus>>) =
        mSalePointBridge.getBonus(cardNumber, callback)

    fun confirmBonus(sum: Double, callback: SalePointCallback<String>) = mSalePointBridge.confirmBonus(sum, callback)

    /**
     * Synchronous like getTransaction: Tickets for the given sector index are returned directly.
     */
    fun loadTickets(sector: Int): Tickets = mSalePointBridge.loadTickets(sector)

    /**
     * getOrderStatus below makes this same bridge call with the same arguments.
     */
    fun registerCallback(callback: SalePointCallback<OrderStatusResponse>, recurrent: Boolean) =
        mSalePointBridge.registerCallback(callback, recurrent)

    fun cancelRecurrent(recurrentOrderId: String, callback: CancelRecurrentCallback) =
        mSalePointBridge.cancelRecurrent(recurrentOrderId, callback)

    fun commentFeedback(pushToken: String?, pushTokenType: String?, comment: String?, feedbackId: String?,
                        callback: SalePointCallback<FeedbackResponse<Any>>) =
        mSalePointBridge.commentFeedback(pushToken, pushTokenType, comment, feedbackId, callback)

    /**
     * Takes a sector index and reports a RepairResponse, while recoverTicket takes no sector and
     * reports through a WriteCallback, like writeCard.
     */
    fun checkRecoveryTicket(sector: Int, callback: SalePointCallback<RepairResponse>) =
        mSalePointBridge.checkRecoveryTicket(sector, callback)

    fun recoverTicket(callback: WriteCallback<TransactionStatusResponse>) = mSalePointBridge.recoverTicket(callback)

    fun checkReadWriteFeature(callback: HaveReadWriteFeatureCallback) = mSalePointBridge.checkReadWriteFeature(callback)

    fun syncWithTime(syncTime: Long, callback: SalePointCallback<SyncResponse>) =
        mSalePointBridge.syncWithTime(syncTime, callback)

    fun reset() = mSalePointBridge.reset()

    fun getSbpRecurrentState(requestKey: String, callback: SalePointCallback<ActiveRecurrentOrderResponse>) =
        mSalePointBridge.getSbpRecurrentState(requestKey, callback)

    fun updateC2B(callback: SalePointCallback<List<FPSItem>>) = mSalePointBridge.updateC2B(callback)

    /**
     * getActiveRecurrentOrders below makes this same bridge call.
     */
    fun startPayment(paymentDetails: SalePointTransaction.PaymentDetails,
                     callback: SalePointCallback<ActiveRecurrentOrderResponse>) =
        mSalePointBridge.startPayment(paymentDetails, callback)

    fun openPaymentForm(paymentDetails: SalePointTransaction.PaymentDetails, callback: OpenPaymentFormCallback) =
        mSalePointBridge.openPaymentForm(paymentDetails, callback)

    /**
     * Reports through a WriteCallback with TransactionStatusResponse results, as recoverTicket
     * does.
     */
    fun writeCard(callback: WriteCallback<TransactionStatusResponse>) = mSalePointBridge.writeCard(callback)

    /**
     * sbpRecurrentCreate below makes this same bridge call.
     */
    fun createSbpRecurrent(email: String, callback: SalePointCallback<SBPRecurrentCreateResponse>) =
        mSalePointBridge.createSbpRecurrent(email, callback)

    /**
     * serverUrl may be null; the Runnable and saveLogReference go to the bridge with the callback,
     * and SalePoint never runs the operation itself.
     */
    fun runOperation(serverUrl: String?, operation: Runnable, callback: SalePointCallback<Any?>,
                     saveLogReference: SaveLogReference) =
        mSalePointBridge.runOperation(serverUrl, operation, callback, saveLogReference)

    fun sendCrash(crashItem: CrashItem, callback: SalePointCallback<Boolean>) =
        mSalePointBridge.sendCrash(crashItem, callback)

    /**
     * installReferrer here is a nullable Map<*, *>, while createFeedback requires a Map<String,
     * String>.
     */
    fun getOffer(pushToken: String?, pushTokenType: String?, installReferrer: Map<*, *>?,
                 callback: SalePointCallback<OfferResponse>) =
        mSalePointBridge.getOffer(pushToken, pushTokenType, installReferrer, callback)

    /**
     * servicePush travels with the session item; the outcome arrives as
     * TransactionStatusCloseResponse on a WriteCallback.
     */
    fun closeSession(sessionItem: SessionItem, servicePush: Boolean,
                     callback: WriteCallback<TransactionStatusCloseResponse>) =
        mSalePointBridge.closeSession(sessionItem, servicePush, callback)

    /**
     * Logs are sent with a WriteCallback whose result type is String.
     */
    fun sendLog(logs: List<LogItem>, callback: WriteCallback<String>) = mSalePointBridge.sendLog(logs, callback)

    /**
     * timestamp and sync are required, while both push token fields and parentFeedbackId may be
     * null.
     */
    fun getFeedback(pushToken: String?, pushTokenType: String?, timestamp: String, sync: Boolean,
                    parentFeedbackId: String?, callback: SalePointCallback<ArrayList<FeedbackGetResponse>>) =
        mSalePointBridge.getFeedback(pushToken, pushTokenType, timestamp, sync, parentFeedbackId, callback)

    fun deleteFeedback(feedbackId: String, callback: SalePointCallback<String>) =
        mSalePointBridge.deleteFeedback(feedbackId, callback)

    /**
     * Every argument except callback is nullable here, unlike createFeedback.
     */
    fun uploadFeedbackImage(pushToken: String?, pushTokenType: String?, comment: String?, imageBase64: String?,
                            feedbackId: String?, callback: SalePointCallback<FeedbackResponse<Any>>) =
        mSalePointBridge.uploadFeedbackImage(pushToken, pushTokenType, comment, imageBase64, feedbackId, callback)

    fun requestTickets(pushToken: String?, pushTokenType: String?, callback: SalePointCallback<Tickets>) =
        mSalePointBridge.requestTickets(pushToken, pushTokenType, callback)

    fun fetchTicket(serviceId: String, price: String, callback: SalePointCallback<String>) =
        mSalePointBridge.fetchTicket(serviceId, price, callback)

    // card session; writing, closing and delaying the session
    val bridge: SalePointBridge
        get() = mSalePointBridge
    /**
     * Block-bodied duplicate of fetchTicket: same bridge call and arguments, but it always returns
     * Unit.
     */
    fun getTicket(serviceId: String, price: String, callback: SalePointCallback<String>) {
        mSalePointBridge.fetchTicket(serviceId, price, callback)
    }

    /**
     * Same bridge call as registerCallback, returning Unit.
     */
    fun getOrderStatus(callback: SalePointCallback<OrderStatusResponse>, recurrent: Boolean) {
        mSalePointBridge.registerCallback(callback, recurrent)
    }

    /**
     * Same bridge call as startPayment, returning Unit.
     */
    fun getActiveRecurrentOrders(paymentDetails: SalePointTransaction.PaymentDetails, callback: SalePointCallback<ActiveRecurrentOrderResponse>) {
        mSalePointBridge.startPayment(paymentDetails, callback)
    }

    /**
     * Same bridge call as createSbpRecurrent, returning Unit.
     */
    fun sbpRecurrentCreate(email: String, callback: SalePointCallback<SBPRecurrentCreateResponse>) {
        mSalePointBridge.createSbpRecurrent(email, callback)
    }
}
