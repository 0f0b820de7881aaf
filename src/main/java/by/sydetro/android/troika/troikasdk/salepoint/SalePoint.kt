package by.sydetro.android.troika.troikasdk.salepoint

import by.sydetro.android.troika.troikasdk.BuyTicketCallback
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.GetBonusCallback
import by.sydetro.android.troika.troikasdk.GetTicketCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentCreateCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.FeedbackCreateCallback
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.UpdateC2BCallback
import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridge
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import javax.inject.Singleton
import unnamed.CallbackAdapter2

/**
 * Holds no state of its own and forwards every call to mSalePointBridge.
 */
@Singleton
class SalePoint(private val mSalePointBridge: SalePointBridge) {

    /**
     * Adds nothing to SDKService.Callback, and T is not used in it.
     */
    interface CancelCallback<T> : SDKService.Callback

    interface SalePointCallback<T> : SDKService.Callback {
        fun onResult(result: T)
    }

    interface WriteCallback<T> : SalePointCallback<T> {
        fun onStatus(step: String, message: String)
        fun onProgress(step: String, message: String)
        fun onAdapterReady(adapter: CallbackAdapter2)

        fun onLog(data: LogData)

        /**
         * Unlike onFailure, the exception here may be null.
         */
        fun onPartialError(
            paymentStep: String,
            error: String,
            isPrecritical: String,
            errorType: String,
            exception: Exception?,
            exception2stack: String
        )

        fun onComplete()
        fun onCancelled()

        fun onFailure(
            paymentStep: String,
            error: String,
            isPrecritical: String,
            exception: Exception,
            exception2stack: String
        )
    }

    /**
     * paymentDetails and callback pass to the bridge unchanged; results reach the caller only
     * through the callback.
     */
    fun buyTicket(
        paymentDetails: SalePointTransaction.PaymentDetails,
        callback: BuyTicketCallback
    ) {
        mSalePointBridge.buyTicket(paymentDetails, callback)
    }

    /**
     * Every argument is forwarded as given; feedback_screenshot may be null.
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
        callback: FeedbackCreateCallback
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

    // added for ops-card: used by TroikaSDK (card session; writing, closing and delaying the session)
    val bridge: SalePointBridge
        get() = mSalePointBridge
    // added for ops-pay: used by TroikaSDK (orders and payments; bonuses, recurrent and SBP), ActionRunnable2, ActionRunner, DispatchRunnable
    fun pay(paymentDetails: SalePointTransaction.PaymentDetails, callback: PayCallback) {
        mSalePointBridge.pay(paymentDetails, callback)
    }

    fun openPaymentForm(paymentDetails: SalePointTransaction.PaymentDetails, callback: OpenPaymentFormCallback) {
        mSalePointBridge.openPaymentForm(paymentDetails, callback)
    }

    fun getTicket(serviceId: String, price: String, callback: GetTicketCallback) {
        mSalePointBridge.getTicket(serviceId, price, callback)
    }

    fun getOrderStatus(callback: SalePointCallback<OrderStatusResponse>, recurrent: Boolean) {
        mSalePointBridge.getOrderStatus(callback, recurrent)
    }

    fun getActiveRecurrentOrders(paymentDetails: SalePointTransaction.PaymentDetails, callback: SalePointCallback<ActiveRecurrentOrderResponse>) {
        mSalePointBridge.startPayment(paymentDetails, callback)
    }

    fun sbpRecurrentCreate(email: String, callback: SbpRecurrentCreateCallback) {
        mSalePointBridge.createSbpRecurrent(email, callback)
    }

    fun getSbpRecurrentState(requestKey: String, callback: SbpRecurrentStateCallback) {
        mSalePointBridge.getSbpRecurrentState(requestKey, callback)
    }

    fun cancelRecurrent(recurrentOrderId: String, callback: CancelRecurrentCallback) {
        mSalePointBridge.cancelRecurrent(recurrentOrderId, callback)
    }

    fun getBonus(cardNumber: String, callback: GetBonusCallback) {
        mSalePointBridge.getBonus(cardNumber, callback)
    }
    // added for core: used by DBHelper.kt, FPSHelper.kt
    fun getTransaction(): SalePointTransaction = mSalePointBridge.getTransaction()

    fun updateC2B(callback: UpdateC2BCallback) = mSalePointBridge.updateC2B(callback)
}
