package by.sydetro.android.troika.troikasdk

import android.webkit.JavascriptInterface
import android.webkit.WebView
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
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
        sdk.timers.cancel(TimerType.paymentTimer)
        if (sdk.ticketsOpened) {
            sdk.ticketsOpened = false
            val errorText = sdk.resourceProvider().getString("write_ticket_user_error")
            with(sdk.salePointTransaction.sessionStatus) {
                status = TransactionStatus.Started
            }
            sdk.resetTransaction()
            sdk.mPaymentCallback.onError(
                PaymentRecurrentException(errorText)
            )

            sdk.writeOperation(
                sdk.currentCardNumber(), 221, sdk.domainsHierarchy.currentDc,
                additionalInfo = "javascript interface error\n" + sdk.mPaymentCallback.sessionId,
                level = 504
            )
        }
    }

    @JavascriptInterface
    fun log(msg: String) {
        Timber.tag("webViewLog").d("log: $msg")
        sdk.writeLog("webViewLog","log: $msg")
    }

    @JavascriptInterface
    fun success() {
        val domainsHierarchy = sdk.domainsHierarchy

        sdk.timers.cancel(TimerType.paymentTimer)
        if (!ignoreSuccess && sdk.ticketsOpened && !sdk.salePointTransaction.sessionStatus.isCompleted()) {
            sdk.ticketsOpened = false
            sdk.appExecutors.mainThread.execute { webView?.reload() }

            var amount = sdk.salePointTransaction.paymentData.amount
            val orderId = sdk.salePointTransaction.paymentData.orderId
            val sessionId = sdk.salePointTransaction.sessionId

            val cardNumber = sdk.currentCardNumber()

            if (cardNumber.isNotEmpty()) {
                if (amount.isEmpty()) amount = "0"

                sdk.historyRepository().insert(
                    HistoryItem(
                        0L,
                        cardNumber,
                        amount.toDouble().toInt(),
                        0L,
                        61,
                        domainsHierarchy.currentDc,
                        CommonUtils2.currentTimeMillis(),
                        orderId,
                        sessionId,
                        0,
                        "",
                        "",
                        "",
                        ""
                    ),
                    DeleteHistoryCallback()
                )
            }

            if (sdk.salePointTransaction.paymentData.receipt.isEmpty()) {
                sdk.writeOperation(
                    sdk.currentCardNumber(),
                    7,
                    domainsHierarchy.currentDc,
                    additionalInfo = sdk.mPaymentCallback.sessionId,
                    level = 504
                )
            }

            if (sdk.salePointTransaction.paymentData.needsSync) {
                sdk.putPreference(PreferenceHelper.PreferencesKeys.recurrentOrderIdKey,
                    "${sdk.salePointTransaction.paymentData.orderId}@${maskCardNumber(sdk.salePointTransaction.paymentData.cardNumber)}",
                    null)
            }

            sdk.getTicket()
        }
    }

    /**
     * Закрытие окна по кнопке "отмена"
     */
    @JavascriptInterface
    fun cancel() {
        sdk.timers.cancel(TimerType.paymentTimer)
        if (sdk.ticketsOpened) {
            sdk.ticketsOpened = false

            sdk.mPaymentCallback.onError(
                UserWaitException("")
            )

            with(sdk.salePointTransaction.sessionStatus) {
                status = TransactionStatus.Canceled
            }
            sdk.resetTransaction()
            val cancelText = sdk.resourceProvider().getString("write_ticket_user_cancel")

            val error = UserException(
                cancelText
            )

            //начинаем транзакцию на закрытие
            sdk.cancelTransaction(
                error,
                sdk.getCloseSessionCallback(sdk.mPaymentCallback, cancelText, true),
                CloseUnpaidTransaction.start_transaction_false,
                ""
            )
        }
    }
}
