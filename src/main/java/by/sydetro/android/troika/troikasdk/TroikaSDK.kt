package by.sydetro.android.troika.troikasdk

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import by.sydetro.android.troika.app.payment.AppPaymentCallback
import by.sydetro.android.troika.app.payment.CancelRecurrentCheckCallback
import by.sydetro.android.troika.app.payment.CreatePaymentCallback
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.troikacard.SectorBonus
import java.util.Date
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber
import unnamed.ActionRunnable2
import unnamed.ActionRunner
import unnamed.DispatchRunnable

/**
 * The SDK's entry point for the app: card sessions (read, tickets, write), orders and payments,
 * feedback, logs and crash reports, sync. Built once by the application's component; each operation
 * hands a callback of its own to the sale point and reports to the app's callback.
 */
class TroikaSDK(context: Context, val appExecutors: AppExecutors) : TroikaSDKHelper(context, SaleProvider) {

    // ---- shared state ----

    /**
     * Starts the timer of the given type; when it runs out, the timeout handler (DispatchRunnable
     * kind 2) reports to the callback on the main thread. A running timer of the same type is
     * replaced. Callers: WriteTicketCallback (ops-card), BuyTicketCallback, SetupWebViewClient and
     * the operations below (ops-pay), ActionRunnable2, ActionRunner, SwitchRunnable, SwitchRunnable2.
     */
    fun startTimer(timerType: TimerType, paymentCallback: SDKService.Callback) {
        timers.cancelTimer(timerType)
        val timer = Timer()
        timers.timers[timerType] = timer
        timer.schedule(StartTimerTask(timers, DispatchRunnable(2, this, timerType, paymentCallback)), timerType.duration)
    }

    /**
     * One log line of the current session and order (aliases log, sdkLog, DBHelper.log). Callers:
     * WriteTicketCallback (ops-card), the payment and order-status callbacks, the web page client and
     * the bonus confirmation (ops-pay).
     */
    fun writeLog(type: String, text: String, data: String = "") {
        log(transaction().sessionId, transaction().paymentDetails.orderNumber, type, text, Date().time, data)
    }

    // ---- card session: read, tickets, unwritten tickets, recovery ----

    // ---- orders and payments ----

    /** The app's callback of the payment that runs now; set when the payment starts (alias paymentCallback). */
    lateinit var mPaymentCallback: AppPaymentCallback

    /** When the bank app was opened for the order; BuyTicketOrderCallback counts its retry window from it. */
    var lastUpdate: Date? = null

    /** The last page the payment web view finished loading. */
    var lastUrl = ""

    /** True while the payment page is open; its JS callbacks act once and clear it. */
    var ticketsOpened = false

    /**
     * Puts one payment step into the history with its operation code, the order, the session and a
     * note (aliases addOperation, logHistory, logTransaction); dc is the data centre in use, which the
     * history does not keep.
     */
    fun writeOperation(cardNumber: String, operation: Int, dc: Int, additionalInfo: String = "") {
        saveHistory(
            cardNumber, transaction().paymentDetails.amount, operation, transaction().paymentDetails.orderNumber,
            transaction().sessionId, null, 0, "", "", "", additionalInfo
        )
    }

    /** Creates the order at the sale point for the chosen ticket or amount; BuyTicketCallback routes the payment. */
    fun topUpWithPayment(webView: WebView, paymentCallback: AppPaymentCallback) {
        mPaymentCallback = paymentCallback
        salePoint.buyTicket(transaction().paymentDetails, BuyTicketCallback(webView, paymentCallback, this))
    }

    /** Pays the created order; PayCallback opens the bank page or goes on to the ticket. */
    fun pay(webView: WebView) {
        salePoint.pay(transaction().paymentDetails, PayCallback(this, webView))
    }

    /** Asks the sale point for the paid ticket, under the get-ticket timer. */
    fun getTicket() {
        val callback = GetTicketCallback(this)
        checkServerAndRun("getTicket", false, true, true, ActionRunnable2(1, this, callback), callback, true)
    }

    /**
     * Shows the bank page in the web view with the SDK's page client and JS bridge; the page of a
     * hidden payment does not report success itself. Runs on the main thread.
     */
    fun setupWebView(webView: WebView, html: String, isHidden: Boolean) {
        appExecutors.mainThread.execute {
            ticketsOpened = true
            webView.settings.javaScriptEnabled = true
            webView.webViewClient = SetupWebViewClient(this)
            webView.addJavascriptInterface(SetupWebViewJsInterface(this, isHidden, webView), "Android")
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null)
        }
    }

    /** One status request of the current order; the read timer covers it. */
    fun getOrderStatus(callback: SDKService.GetOrderStatusCallback, recurrent: Boolean) {
        val statusCallback = OrderStatusCallback(this, callback)
        checkServerAndRun("getOrderStatus", false, true, true, ActionRunner(this, 4, statusCallback, recurrent), statusCallback, true)
    }

    /** Status request of the current order that polls again every 5 s while the order is processed. */
    fun getOrderStatusWithRequery(callback: SDKService.GetOrderStatusCallback) {
        val statusCallback = OrderStatusRequeryCallback(this, callback)
        checkServerAndRun("getOrderStatus", false, true, true, ActionRunnable2(2, this, statusCallback), statusCallback, true)
    }

    // ---- writing the ticket, closing and delaying the session ----

    // ---- feedback, offer, bonuses, recurrent and SBP ----

    /** The card's bonuses as sectors of their own, by activity id (filled by GetBonusCallback). */
    val bonusSectors = ConcurrentHashMap<Int, SectorBonus>()

    /** Loads the card's bonuses, then goes on with the card read through checkTickets. */
    fun getBonus(
        cardNumber: String,
        cardType: MfcReadWriterImpl.CardType,
        retryCount: Int,
        cardData: Array<ByteArray>,
        readCallback: ReadTroikaCardCallback,
        historyItem: HistoryItem
    ) {
        val bonusCallback = CheckBonusesCallback(cardNumber, this, cardType, retryCount, cardData, readCallback, historyItem)
        salePoint.getBonus(cardNumber, GetBonusCallback(bonusCallback, this))
    }

    /**
     * Loads the saved cards, the payment types and the SBP bindings of the device; force (the
     * callers' showDialog) is taken as given, the request is made each time.
     */
    fun getActiveRecurrentOrders(force: Boolean, callback: SDKService.ActiveRecurrentOrdersCallback) {
        val resultCallback = ActiveRecurrentOrdersResultCallback(this, callback)
        checkServerAndRun("getActiveRecurrentOrders", false, true, true, ActionRunnable2(5, this, resultCallback), resultCallback, true)
    }

    /** Cancels a saved card (recurrent order); only errors come back. */
    fun cancelRecurrent(recurrentOrderId: String, checkCallback: CancelRecurrentCheckCallback) {
        val callback = CancelRecurrentCallback(checkCallback, this)
        checkServerAndRun("cancelRecurrent", false, true, true, DispatchRunnable(3, this, recurrentOrderId, callback), callback, true)
    }

    /** Creates an SBP binding and opens the chosen bank app on its link. */
    fun sbpRecurrentCreate(webView: WebView, paymentCallback: CreatePaymentCallback) {
        mPaymentCallback = paymentCallback
        val callback = SbpRecurrentCreateCallback(webView, paymentCallback, this)
        checkServerAndRun("sbpRecurrentCreate", false, true, true, ActionRunnable2(3, this, callback), callback, true)
    }

    /** Asks for the state of the SBP binding of requestKey; a confirmed binding pays the order. */
    fun subscribeRecurrentState(requestKey: String, webView: WebView, paymentCallback: CreatePaymentCallback) {
        salePoint.getSbpRecurrentState(requestKey, SbpRecurrentStateCallback(this, webView, paymentCallback, requestKey))
    }

    // ---- logs, crash reports, sync, server checks ----

    companion object {

        // ---- orders and payments ----

        /** Opens the bank app of packageName on the payment link. */
        fun openDeepLinkForPackage(sdk: TroikaSDK, activity: Activity, link: String, packageName: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            if (packageName.isNotEmpty()) intent.setPackage(packageName)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
                sdk.writeLog("NOTICE", "openDeepLinkForPackage $packageName: ${e.message}")
            }
        }

        /** Lets the user pick the bank app that opens the payment link. */
        fun openDeepLinkChooser(sdk: TroikaSDK, activity: Activity, link: String) {
            try {
                activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(link)), null))
            } catch (e: ActivityNotFoundException) {
                Timber.e(e)
                sdk.writeLog("NOTICE", "openDeepLinkChooser: ${e.message}")
            }
        }
    }
}
