/*
 * Exposes methods that the payment page's JavaScript calls to report its outcome to the SDK.
 * error, success and cancel each stop the payment timer first, then act only while ticketsOpened
 * is true. Acting clears that flag, so once one of them has acted the others do nothing until the
 * flag is set again. success also finalises a paid order: it records history and operations, may
 * store the recurrent order, and then requests the ticket.
 */
package by.sydetro.android.troika.troikasdk

import android.webkit.JavascriptInterface
import android.webkit.WebView
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.UserException
import by.sydetro.android.troika.troikasdk.exceptions.UserWaitException
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.maskCardNumber
import timber.log.Timber
import unnamed.CommonUtils2

internal class SetupWebViewJsInterface(
    private val sdk: TroikaSDK,
    private val ignoreSuccess: Boolean,
    private val webView: WebView?
) {
    @JavascriptInterface
    fun waiting() {
        // only requires the payment callback to be initialised
        sdk.mPaymentCallback
    }

    @JavascriptInterface
    fun error() {
        sdk.timers.cancelTimer(TimerType.paymentTimer)
        if (sdk.ticketsOpened) {
            sdk.ticketsOpened = false
            val errorText = sdk.getParam("write_ticket_user_error")
            with(sdk.transaction().sessionStatus) {
                transactionStatus = TransactionStatus.Started
            }
            sdk.clearPaymentEmail()
            sdk.mPaymentCallback.onError(
                PaymentRecurrentException(errorText)
            )

            // Logs operation code 221 with a fixed marker and the session id, the same code the
            // WebView client's HTTP error path uses.
            sdk.writeOperation(
                sdk.cardNumber, 221, sdk.domainsHierarchy.currentDc,
                additionalInfo = "javascript interface error\n" + sdk.mPaymentCallback.getSessionId()
            )
        }
    }

    @JavascriptInterface
    fun log(msg: String) {
        // Forwards page messages to both Timber and the SDK log under the webViewLog tag.
        Timber.tag("webViewLog").d("log: $msg")
        sdk.writeLog("webViewLog","log: $msg")
    }

    @JavascriptInterface
    fun success() {
        val domainsHierarchy = sdk.domainsHierarchy

        sdk.timers.cancelTimer(TimerType.paymentTimer)
        // With ignoreSuccess set, or once the session is finished, the call only cancels the timer
        // and leaves ticketsOpened unchanged.
        if (!ignoreSuccess && sdk.ticketsOpened && !sdk.transaction().sessionStatus.isFinished) {
            sdk.ticketsOpened = false
            // JavaScript interface methods run off the UI thread, so the reload is posted to the
            // main executor; a null webView skips the reload.
            sdk.appExecutors.mainThread.execute { webView?.reload() }

            var amount = sdk.transaction().paymentDetails.amount
            val orderId = sdk.transaction().paymentDetails.orderNumber
            val sessionId = sdk.transaction().sessionId

            val cardNumber = sdk.cardNumber

            // History is saved only when a card number is known, and an empty amount is sent as
            // "0" (e.g. "" becomes "0").
            if (cardNumber.isNotEmpty()) {
                if (amount.isEmpty()) amount = "0"

                sdk.saveHistory(
                        cardNumber,
                        61,
                        sdk.domainsHierarchy.currentDc,
                        amount,
                        orderId = orderId,
                        sessionId = sessionId
                )
            }

            // Operation 7 is written only while no receipt number is present.
            if (sdk.paymentDetails.receiptNumber.isEmpty()) {
                sdk.writeOperation(
                    sdk.cardNumber,
                    7,
                    domainsHierarchy.currentDc,
                    additionalInfo = sdk.mPaymentCallback.getSessionId()
                )
            }

            if (sdk.transaction().paymentDetails.isRecurrentConfirmed) {
                // Stores "orderNumber@maskedPan" under the recurrent order key; if editStored
                // returns null, the write is skipped.
                DBHelper.prefs.editStored()?.putString(PreferenceHelper.PreferencesKeys.recurrentOrderIdKey.name,
                    "${sdk.transaction().paymentDetails.orderNumber}@${sdk.transaction().paymentDetails.pan.maskCardNumber()}")
                    ?.apply()
            }

            // Ticket retrieval comes last, after all bookkeeping for the payment.
            sdk.getTicket()
        }
    }

    /**
     * Закрытие окна по кнопке "отмена"
     */
    @JavascriptInterface
    fun cancel() {
        sdk.timers.cancelTimer(TimerType.paymentTimer)
        if (sdk.ticketsOpened) {
            sdk.ticketsOpened = false

            // The payment callback gets a UserWaitException with an empty message before the
            // session is marked Canceled.
            sdk.mPaymentCallback.onError(
                UserWaitException("")
            )

            with(sdk.transaction().sessionStatus) {
                transactionStatus = TransactionStatus.Canceled
            }
            sdk.clearPaymentEmail()
            val cancelText = sdk.getParam("write_ticket_user_cancel")

            // This UserException carries the configured cancel text and is passed to the
            // unpaid-transaction close, whose result goes to CloseSessionResultCallback.
            val error = UserException(
                cancelText
            )

            //начинаем транзакцию на закрытие
            sdk.closeUnpaidTransaction(
                error,
                CloseSessionResultCallback(sdk.mPaymentCallback, cancelText, sdk, true),
                CloseUnpaidTransaction.start_transaction_false,
                ""
            )
        }
    }
}
