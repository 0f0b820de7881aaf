package by.sydetro.android.troika.troikasdk.salepointbridge

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.BuyTicketCallback
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.CheckReadWriteFeatureCallback
import by.sydetro.android.troika.troikasdk.CheckRecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.CloseSessionCallback
import by.sydetro.android.troika.troikasdk.ConfirmBonusCallback
import by.sydetro.android.troika.troikasdk.ConfirmType
import by.sydetro.android.troika.troikasdk.FeedbackCommentCallback
import by.sydetro.android.troika.troikasdk.FeedbackCreateCallback
import by.sydetro.android.troika.troikasdk.FeedbackDeleteCallback
import by.sydetro.android.troika.troikasdk.FeedbackGetCallback
import by.sydetro.android.troika.troikasdk.FeedbackImageCallback
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.GetBonusCallback
import by.sydetro.android.troika.troikasdk.GetOfferCallback
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.GetUnwrittenTicketCallback
import by.sydetro.android.troika.troikasdk.InnerSyncCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.RecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.SaveLogReference
import by.sydetro.android.troika.troikasdk.SbpRecurrentCreateCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.SendCrashCallback
import by.sydetro.android.troika.troikasdk.SendLogCallback
import by.sydetro.android.troika.troikasdk.UpdateC2BCallback
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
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
        userId: String
    ): String

    fun disconnect()

    fun getTransaction(): SalePointTransaction

    fun onWriteFailure(writeCallback: SalePoint.WriteCallback, exception: Exception)

    fun onWriteError(writeCallback: SalePoint.WriteCallback, exception: Exception)

    fun readCard(intent: Tag, callback: ReadTroikaCardCallback)

    fun getUnwrittenTicket(
        id: String,
        ownTransaction: Boolean,
        callback: GetUnwrittenTicketCallback
    )

    fun getBonus(id: String, callback: GetBonusCallback)

    fun confirmBonus(bonusId: Double, callback: ConfirmBonusCallback)

    /**
     * This returns Tickets directly, unlike requestTickets and fetchTicket, which deliver their
     * results through callbacks.
     */
    fun loadTickets(ticketCount: Int): Tickets

    /**
     * One method handles both values of shouldRegister, so implementations must branch on it
     * instead of assuming a register-only call.
     */
    fun registerCallback(callback: SalePoint.SalePointCallback, shouldRegister: Boolean)

    fun cancelRecurrent(orderId: String, callback: CancelRecurrentCallback)

    fun commentFeedback(
        id: String,
        orderId: String,
        comment: String,
        feedbackType: String,
        callback: FeedbackCommentCallback
    )

    fun checkRecoveryTicket(ticketId: Int, callback: CheckRecoveryTicketCallback)

    fun recoverTicket(callback: RecoveryTicketCallback)

    fun checkReadWriteFeature(callback: CheckReadWriteFeatureCallback)

    fun syncWithTime(syncTime: Long, syncCallback: InnerSyncCallback)

    fun reset()

    fun getSbpRecurrentState(paymentId: String, callback: SbpRecurrentStateCallback)

    fun updateC2B(callback: UpdateC2BCallback)

    fun startPayment(
        paymentDetails: SalePointTransaction.PaymentDetails,
        paymentResultCallback: SalePoint.SalePointCallback
    )

    fun openPaymentForm(
        paymentDetails: SalePointTransaction.PaymentDetails,
        callback: OpenPaymentFormCallback
    )

    fun writeCard(writeCallback: SalePoint.WriteCallback)

    fun createSbpRecurrent(orderId: String, callback: SbpRecurrentCreateCallback)

    /**
     * saveLogReference is nullable, so implementations have to handle calls that arrive with no
     * log reference.
     */
    fun runOperation(
        callName: String,
        operation: Runnable,
        callback: SalePoint.SalePointCallback,
        saveLogReference: SaveLogReference?
    )

    fun buyTicket(details: SalePointTransaction.PaymentDetails, callback: BuyTicketCallback)

    fun sendCrash(crashItem: CrashItem, callback: SendCrashCallback)

    /**
     * offer is nullable, so implementations have to accept a call that carries no offer map.
     */
    fun getOffer(clientId: String, externalId: String, offer: Map<*, *>?, callback: GetOfferCallback)

    fun closeSession(sessionItem: SessionItem, ownTransaction: Boolean, callback: CloseSessionCallback)

    fun sendLog(logs: List<*>, callback: SendLogCallback)

    /**
     * images is nullable, so a feedback entry can be created without any image map.
     */
    fun createFeedback(
        clientId: String,
        id: String,
        orderId: String,
        comment: String,
        email: String,
        name: String,
        feedbackType: FeedbackType,
        images: Map<*, *>?,
        createFeedbackCallback: FeedbackCreateCallback
    )

    fun getFeedback(
        clientId: String,
        platformId: String,
        id: String,
        getOffer: Boolean,
        email: String,
        callback: FeedbackGetCallback
    )

    fun deleteFeedback(id: String, callback: FeedbackDeleteCallback)

    fun uploadFeedbackImage(
        id: String,
        path: String,
        externalId: String,
        clientId: String,
        email: String,
        callback: FeedbackImageCallback
    )

    fun requestTickets(id: String, orderId: String, callback: GetTicketsCallback)

    fun fetchTicket(ticketId: String, orderId: String, callback: GetTicketCallback)
}
