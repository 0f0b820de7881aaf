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

/**
 * Sale point operations offered to callers. Almost every method returns Unit and reports its
 * outcome only through its callback argument. The exceptions are getConfirmationCode,
 * getTransaction and loadTickets, which return their result directly to the caller.
 */
interface SalePointBridge {
    fun pay(
        paymentDetails: SalePointTransaction.PaymentDetails,
        paymentCallback: PayCallback
    )

    fun payAndNotify(
        paymentDetails: SalePointTransaction.PaymentDetails,
        payCallback: PayCallback
    )

    /**
     * This returns the code as a plain String instead of through a callback, so the caller waits
     * for the result on its own thread.
     */
    fun getConfirmationCode(
        confirmationType: ConfirmType,
        currentUserSessionId: String,
        planCode: String,
        userId: String?
    ): String

    fun disconnect()

    fun getTransaction(): SalePointTransaction

    fun onWriteFailure(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception)

    fun onWriteError(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>, exception: Exception)

    fun readCard(intent: Tag?, callback: ReadTroikaCardCallback)

    fun getUnwrittenTicket(
        id: String,
        ownTransaction: Boolean,
        callback: SalePoint.SalePointCallback<Tickets>
    )

    fun getBonus(id: String, callback: SalePoint.SalePointCallback<List<Bonus>>)

    fun confirmBonus(bonusId: Double, callback: SalePoint.SalePointCallback<String>)

    /**
     * This returns Tickets directly, unlike requestTickets and fetchTicket, which deliver their
     * results through callbacks.
     */
    fun loadTickets(ticketCount: Int): Tickets

    /**
     * One method handles both values of shouldRegister, so implementations must branch on it
     * instead of assuming a register-only call.
     */
    fun registerCallback(callback: SalePoint.SalePointCallback<OrderStatusResponse>, shouldRegister: Boolean)

    fun cancelRecurrent(orderId: String, callback: CancelRecurrentCallback)

    fun commentFeedback(
        id: String?,
        orderId: String?,
        comment: String?,
        feedbackType: String?,
        callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    fun checkRecoveryTicket(ticketId: Int, callback: SalePoint.SalePointCallback<RepairResponse>)

    fun recoverTicket(callback: SalePoint.WriteCallback<TransactionStatusResponse>)

    fun checkReadWriteFeature(callback: HaveReadWriteFeatureCallback)

    fun syncWithTime(syncTime: Long, syncCallback: SalePoint.SalePointCallback<SyncResponse>)

    fun reset()

    fun getSbpRecurrentState(paymentId: String, callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>)

    fun updateC2B(callback: SalePoint.SalePointCallback<List<FPSItem>>)

    fun startPayment(
        paymentDetails: SalePointTransaction.PaymentDetails,
        paymentResultCallback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>
    )

    fun openPaymentForm(
        paymentDetails: SalePointTransaction.PaymentDetails,
        callback: OpenPaymentFormCallback
    )

    fun writeCard(writeCallback: SalePoint.WriteCallback<TransactionStatusResponse>)

    fun createSbpRecurrent(orderId: String, callback: SalePoint.SalePointCallback<SBPRecurrentCreateResponse>)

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
     * offer is nullable, so implementations have to accept a call that carries no offer map.
     */
    fun getOffer(clientId: String?, externalId: String?, offer: Map<*, *>?, callback: SalePoint.SalePointCallback<OfferResponse>)

    fun closeSession(sessionItem: SessionItem, ownTransaction: Boolean, callback: SalePoint.WriteCallback<TransactionStatusCloseResponse>)

    fun sendLog(logs: List<LogItem>, callback: SalePoint.WriteCallback<String>)

    /**
     * images is nullable, so a feedback entry can be created without any image map.
     */
    fun createFeedback(
        clientId: String,
        id: String,
        orderId: String,
        comment: String?,
        email: String,
        name: String,
        feedbackType: FeedbackType,
        images: Map<*, *>?,
        createFeedbackCallback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    fun getFeedback(
        clientId: String?,
        platformId: String?,
        id: String,
        getOffer: Boolean,
        email: String?,
        callback: SalePoint.SalePointCallback<ArrayList<FeedbackGetResponse>>
    )

    fun deleteFeedback(id: String, callback: SalePoint.SalePointCallback<String>)

    fun uploadFeedbackImage(
        id: String?,
        path: String?,
        externalId: String?,
        clientId: String?,
        email: String?,
        callback: SalePoint.SalePointCallback<FeedbackResponse<Any>>
    )

    fun requestTickets(id: String?, orderId: String?, callback: SalePoint.SalePointCallback<Tickets>)

    fun fetchTicket(ticketId: String, orderId: String, callback: SalePoint.SalePointCallback<String>)
}
