package by.sydetro.android.troika.troikasdk

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.nfc.Tag
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import by.sydetro.android.troika.app.payment.AppPaymentCallback
import by.sydetro.android.troika.app.payment.CancelRecurrentCheckCallback
import by.sydetro.android.troika.app.payment.CreatePaymentCallback
import by.sydetro.android.troika.app.payment.WriteTroikaCardCallback
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.data.DomainHierarchy
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.source.LogDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.SessionStartedException
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.troikacard.SectorBonus
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardFactory
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.Collections
import java.util.Date
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ActionRunnable2
import unnamed.ActionRunner
import unnamed.AsyncJob
import unnamed.AvailableTicketsCallback
import unnamed.DispatchRunnable
import unnamed.LogSendingFunction
import unnamed.MultiRunnable
import unnamed.MultiTaskRunnable
import unnamed.SwitchRunnable
import by.sydetro.android.troika.app.payment.RecoveryTicketCallback as PaymentRecoveryTicketCallback

/**
 * The SDK's entry point for the app: card sessions (read, tickets, write), orders and payments,
 * feedback, logs and crash reports, sync. Built once by the application's component; each operation
 * hands a callback of its own to the sale point and reports to the app's callback.
 */
class TroikaSDK(context: Context, val appExecutors: AppExecutors) : TroikaSDKHelper(context, SaleProvider) {

    // ---- shared state ----


    /**
     * A history row: operationTag goes where the card number goes, dc is the domain index the caller
     * saw (the row takes the current one), description is the row's exception data
     * (CheckServerAvailableCallback, the card-session and write callbacks).
     */
    fun insertOperation(
        operationTag: String,
        operation: Int,
        dc: Int,
        balance: String = "",
        lastTransitTime: Date? = null,
        sector: Int = 0,
        description: String? = null
    ) {
        Timber.tag(logTag).d("history $operation (dc $dc): $operationTag")
        // A row of a card read (it has the card's last transit) also has the card's last trip, as the read's own row.
        val card = currentCard.takeIf { lastTransitTime != null }
        saveHistory(operationTag, operation, dc, balance, lastTransitTime, description ?: "", sector,
            card?.lastTransportType ?: "", card?.lastTripValidator ?: "")
    }

    /** Removes the stored records of a session (SenderDataToServer, the card-session and write callbacks). */
    fun clearSession(sessionId: String) {
        sessionRepository.deleteSessionsById(sessionId, object : SessionDataSource.DeleteSessionCallback { override fun onDeleted() {} })
    }

    /** The uid of the tapped card as stored with a session record (the card-session and write callbacks). */
    fun sessionUid(): String = HexUtils.toHexString(transaction().getTagUid())

    /**
     * Starts the timer of this type; when it runs out, the timeout handler reports to callback
     * (ActionRunnable2, SwitchRunnable, WriteTicketCallback, the card-session operations).
     */
    fun startTimer(timerType: TimerType, callback: SDKService.Callback) {
        timers.cancelTimer(timerType)
        val timer = Timer()
        timers.timers[timerType] = timer
        timer.schedule(StartTimerTask(timers, DispatchRunnable(2, this, timerType, callback)), timerType.duration)
    }


    /** Timber tag of the card-reading and log-sending steps (TaskRunner's card read, the log sending). */
    val logTag = "offline_read_log"

    /** Sends stored sessions before a card read (TaskRunner) and in the background job (sendDataJob). */
    val dataSender = SenderDataToServer(this)

    /** The stored session being closed or restored (GetUnwrittenTicketCallback, SenderDataToServer). */
    var sessionItem: SessionItem? = null

    // ---- card session: read, tickets, unwritten tickets, recovery ----

    /** Set while a card read runs; a new read is refused until unblockGetTroikaCardData. */
    @Volatile
    var blockGetTroikaCardData = false

    /** Whether the card session (read, check, write) is still going on. */
    @Volatile
    var sessionActive = false

    /** Set while the server's tickets answer for a read is awaited. */
    @Volatile
    var isCheckingTickets = false

    /** Set once an unwritten ticket of an earlier session is being restored. */
    @Volatile
    var unwrittenTicketPending = false


    /** Errors of the tickets check and the tickets that can be bought, for observers of a card read. */
    val errorEvent = MutableLiveData<Exception>()
    val resultEvent = MutableLiveData<List<Tickets.AvailableTicket>>()

    /** The card's parsed sectors by sector number, and the one the screen shows first. */
    private val troikaCards = ConcurrentHashMap<Int, TroikaCard>()
    var currentCard: TroikaCard? = null

    /** The card data restored for an unwritten ticket and the uid it came from. */
    class TicketResult(val cards: Map<Int, TroikaCard>) {
        var source = ""
    }
    var ticketResult: TicketResult? = null

    fun createTicketResult(cards: Map<Int, TroikaCard>) = TicketResult(cards)

    /** Why a reconciliation of an unwritten ticket is asked for, and the request it is kept in. */
    enum class ReconciliationReason { NoResponse }
    class ReconciliationParams(val reason: ReconciliationReason)
    var reconciliationParams: ReconciliationParams? = null

    fun generateReconciliationParams(force: Boolean, params: ReconciliationParams) {
        reconciliationParams = params
        writeLog("NOTICE", "reconciliation requested: ${params.reason} (force=$force)")
    }

    fun unblockGetTroikaCardData(reason: Int) {
        Timber.tag(logTag).d("${Utility.getCurrentThreadName()}: unblockGetTroikaCardData ($reason)")
        blockGetTroikaCardData = false
    }

    /** Reads the tapped card: sends what is pending to the server first, then reads it (TroikaViewModel). */
    fun getTroikaCardData(tag: Tag?, callback: ReadTroikaCardCallback?, createType: CreateType) {
        CoroutineScope(Dispatchers.IO).launch {
            ReadTroikaCardAction(createType, this@TroikaSDK, callback, tag).run()
        }
    }

    fun getTicketsData(): MutableMap<Int, TroikaCard> = troikaCards

    /** Parses each read sector that holds a ticket or the purse; a sector that does not parse is left out. */
    fun parseTicketsData(blocks: Array<ByteArray?>): ConcurrentHashMap<Int, TroikaCard> {
        val result = ConcurrentHashMap<Int, TroikaCard>()
        for (sector in intArrayOf(1, 4, 7, 8)) {
            val data = blocks.getOrNull(sector) ?: continue
            try {
                result[sector] = TroikaCardFactory(data).createCard(sector, remoteConfig)
            } catch (e: Exception) {
                Timber.tag(logTag).e(e)
            }
        }
        return result
    }

    /** Keeps the card's sectors and, with notify, shows them. */
    fun updateTicketsInfo(cards: Map<Int, TroikaCard>, notify: Boolean) {
        if (cards !== troikaCards) {
            troikaCards.clear()
            troikaCards.putAll(cards)
        }
        if (notify) {
            val tickets = parseBlocks(transaction().sessionData.readSectors)
            tickets.forEach { (sector, ticket) -> troikaCards[sector]?.let { ticket.updateParseError(it.parseError) } }
            postTickets(tickets)
        }
    }

    fun selectCurrentCard(cards: Map<Int, TroikaCard>): TroikaCard? = cards.toSortedMap().values.firstOrNull()

    /** The card's sectors parsed again from these blocks (SyncRunnable). */
    fun updateTroikaCard(blocks: Array<ByteArray?>) {
        updateTicketsInfo(parseTicketsData(blocks), false)
    }

    fun isCardPresent(): Boolean = TroikaSDKHelper.currentTag != null

    /** The history row of this read: the card, its purse balance and last trip. */
    fun createHistoryItem(callback: ReadTroikaCardCallback): HistoryItem {
        val purse = troikaCards[8]
        return HistoryItem(0L, getExtendedTicketNumber(), purse?.balance?.toIntOrNull() ?: 0,
            currentCard?.lastTransitDate?.time ?: 0L, 53, domainsHierarchy.currentDc, Date().time,
            transaction().paymentDetails.orderNumber, transaction().sessionId, currentCard?.sectorNumber ?: 0, currentCard?.lastTransportType,
            currentCard?.lastTripValidator, troikaCards.keys.joinToString(","), callback.getAppInfo())
    }

    fun saveHistoryItem(item: HistoryItem) {
        saveHistory(item.cardNumber, item.operation, item.dcId, item.balance.toString(), Date(item.lastTransitTime),
            item.exceptionData ?: "", item.sector, item.transport, item.validator, item.activeTickets, item.orderId, item.sessionId)
    }

    /**
     * Asks the sale point for the card's tickets once the server answers (as every server call does); the
     * check timer runs until the answer.
     */
    fun getTickets(callback: SDKService.TicketsCallback) {
        startTimer(TimerType.checkTicketsTimer, callback)
        val ticketsCallback = GetTicketsCallback(this, callback)
        checkServerAndRun("getTickets", false, true, true, ActionRunnable2(0, this, ticketsCallback), ticketsCallback, true)
    }

    /**
     * Checks the read card against the server's tickets; with retryCount 0 this is the last attempt
     * (GetBonusCallback, CheckBonusesCallback, readTroikaCardData).
     */
    fun checkTickets(
        cardType: MfcReadWriterImpl.CardType,
        retryCount: Int,
        cardData: Array<ByteArray?>,
        readCallback: ReadTroikaCardCallback,
        historyItem: HistoryItem
    ) {
        isCheckingTickets = true
        transaction().sessionData.readSectors = cardData
        getTickets(CheckTicketsCallback(this, troikaCards.size, cardType, readCallback, retryCount > 0, historyItem))
    }

    /** Reports the tickets the transaction holds. */
    fun validateTickets(callback: SDKService.TicketsCallback) {
        callback.onTickets(transaction().sessionData.tickets)
    }

    /** Waits, for this owner, for the tickets of the card read or its error (TicketSelectionViewModel). */
    fun checkAvailableTickets(owner: LifecycleOwner, ticketsCallback: SDKService.TicketsCallback) {
        val callback = CheckAvailableTicketsCallback(this, owner, ticketsCallback)
        startTimer(TimerType.checkAvailableTicketsTimer, ticketsCallback)
        resultEvent.observe(owner, FunctionObserver<List<Tickets.AvailableTicket>?> { AvailableTicketsCallback(callback, 0).invoke(it) })
        errorEvent.observe(owner, FunctionObserver<Exception?> { AvailableTicketsCallback(callback, 1).invoke(it) })
    }

    fun checkRecoveryTicket(sector: Int, callback: SDKService.CheckRecoveryCallback) {
        appExecutors.networkIO.execute(MultiRunnable(this, sector, CheckRecoveryTicketCallback(this, callback), 8))
    }

    /**
     * Asks the sale point for the unwritten ticket of a stored session (SenderDataToServer) once the server
     * answers, under the unconfirmed timer; a server that does not answer goes to restoreCallback.onError.
     */
    fun getUnwrittenTicket(sessionItem: SessionItem, close: Boolean, restoreCallback: SDKService.RestoreTicketCallback) {
        val callback = GetUnwrittenTicketCallback(this, sessionItem, SilentOrderStatusCallback(), restoreCallback)
        checkServerAndRun("getUnconfirmed", false, true, true, {
            startTimer(TimerType.getUnwrittenTicketTimer, restoreCallback)
            salePoint.bridge.getUnwrittenTicket(sessionItem.sessionId, close, callback)
        }, restoreCallback, true)
    }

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
     * note; dc is the data centre in use, which the
     * history does not keep.
     */
    fun writeOperation(cardNumber: String, operation: Int, dc: Int, additionalInfo: String = "") {
        saveHistory(cardNumber, operation, dc, transaction().paymentDetails.amount, exceptionData = additionalInfo)
    }

    /** Creates the order at the sale point for the chosen ticket or amount; BuyTicketCallback routes the payment. */
    fun topUpWithPayment(webView: WebView, paymentCallback: AppPaymentCallback) {
        mPaymentCallback = paymentCallback
        salePoint.buyTicket(transaction().paymentDetails, BuyTicketCallback(webView, paymentCallback, this))
    }

    /**
     * Pays the created order (a typed bank card with its card data, payAndNotify; the other sources, pay);
     * PayCallback opens the bank page or goes on to the ticket.
     */
    fun pay(webView: WebView) {
        val details = transaction().paymentDetails
        if (details.paymentType == by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType.cardPay) salePoint.payAndNotify(details, PayCallback(this, webView))
        else salePoint.pay(details, PayCallback(this, webView))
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

    /**
     * A stored session was handled (SenderDataToServer, the close, delay, cancel and recovery
     * callbacks); when it is the running payment's session and it ended paid, the app's payment
     * callback hears of it.
     */
    fun notifyPaymentCallback(sessionId: String?, paySuccess: Boolean) {
        writeLog("NOTICE", "session handled: $sessionId, paid: $paySuccess")
        if (paySuccess && sessionId != null && sessionId == transaction().sessionId && ::mPaymentCallback.isInitialized) {
            appExecutors.mainThread.execute { mPaymentCallback.onPayOk() }
        }
    }

    /**
     * A write session is done with (WriteTicketCallback): after a written ticket (checkPrint) the
     * running payment hears that it is paid; a session left for a new one is only logged.
     */
    fun processSession(sessionId: String, checkPrint: Boolean) {
        notifyPaymentCallback(sessionId, checkPrint)
    }

    /** Keeps a bought ticket in the purchase history (CancelCallback). */
    fun saveOrder(
        cardNumber: String, created: Date, orderId: String, ticketCode: Int, serviceId: String, ticketName: String,
        price: String, desc: String, transactionId: String, refundData: String,
    ) {
        purchaseRepository.savePurchaseItem(
            PurchaseItem(0L, cardNumber, created.time, orderId, ticketCode, serviceId, ticketName, price, desc, transactionId, refundData)
        )
    }

    /** Forgets the current order once it is stored or given up (CancelCallback, FpsOrderStatusCallback). */
    fun clearOrder() {
        transaction().paymentDetails = SalePointTransaction.PaymentDetails()
    }

    /** The balances of the card before the write, for the receipt. */
    var balanceBefore = ""
    var bonusBalanceBefore = ""

    fun saveBalancesBefore(balanceBefore: String, currBonusBalanceBefore: String) {
        this.balanceBefore = balanceBefore
        this.bonusBalanceBefore = currBonusBalanceBefore
    }

    /**
     * Writes the bought ticket onto the card (PaymentViewModel). The write holds the locker until
     * its WriteTicketCallback ends; a write asked for meanwhile starts none (a charge's ticket comes
     * from PayCallback and again from the status screen once the order shows paid), the running one
     * reports to the screen.
     */
    fun writeTroikaCard(callback: WriteTroikaCardCallback) {
        if (locker.tryLock()) return
        appExecutors.networkIO.execute(MultiTaskRunnable(28, this, WriteTicketCallback(this, callback)))
    }

    /** Writes the ticket of an earlier unwritten session onto the card (PaymentViewModel). */
    fun recoveryTicket(callback: PaymentRecoveryTicketCallback) {
        appExecutors.networkIO.execute(SwitchRunnable(28, this, callback, RecoveryTicketCallback(this, callback)))
    }

    /** Closes a stored session on the server (SenderDataToServer). */
    fun closeSession(sessionItem: SessionItem, servicePush: Boolean, closeCallback: SDKService.CloseSessionCallback) {
        val callback = CloseSessionWriteCallback(this, sessionItem, closeCallback)
        appExecutors.networkIO.execute { salePoint.bridge.closeSession(sessionItem, servicePush, callback) }
    }

    /** Puts the session off after e: the server keeps it for a later confirmation. */
    fun delayTransaction(e: Exception, closeCallback: SDKService.CloseSessionCallback) {
        appExecutors.networkIO.execute(SwitchRunnable(-1, this, e, TroikaSDKDelayCallback(closeCallback, e, this)))
    }

    /** Cancels the session after e on the server; payload goes with the order saved for a recurrent payment. */
    fun closeUnpaidTransaction(e: Exception, closeCallback: SDKService.CloseSessionCallback, closeUnpaid: CloseUnpaidTransaction, payload: String) {
        writeLog("NOTICE", "cancel transaction ($closeUnpaid): ${e.message}")
        appExecutors.networkIO.execute(DispatchRunnable(0, this, e, CancelCallback(e, closeCallback, this, payload)))
    }

    /** The close callback that ends a payment with errorMessage (SetupWebViewJsInterface, the timeout handler). */
    fun getCloseSessionCallback(callback: SDKService.Callback, errorMessage: String, saveCard: Boolean): SDKService.CloseSessionCallback =
        CloseSessionResultCallback(callback, errorMessage, this, saveCard)

    /** A session error stands for the error the transaction kept (DispatchRunnable, SwitchRunnable). */
    fun isSessionError(e: Exception): Boolean = e is SessionStartedException

    /** History row of a confirmation the server took: the confirm type's ordinal is the operation. */
    fun insertConfirm(operationTag: String, type: String, dc: Int, balance: String = "") {
        insertOperation(operationTag, ConfirmType.valueOf(type).ordinal, dc, balance, description = type)
    }

    /** Nothing is left pending once the session is delayed. */
    fun clearPending() {
        unwrittenTicketPending = false
        restoreAttempts.clear()
    }

    /** The payment session ends; without saveCard the payment e-mail is not kept. */
    fun completeSession(sessionId: String, saveCard: Boolean) {
        writeLog("NOTICE", "session completed", sessionId = sessionId)
        finishSession()
        if (!saveCard) {
            clearPaymentEmail()
        }
    }

    /** The card write is over; nothing is left to write. */
    fun completeWriting() {
        transaction().sessionStatus.isWriteRequired = false
    }

    // ---- feedback, offer, bonuses, recurrent and SBP ----

    /** The card's bonuses as sectors of their own, by activity id (filled by GetBonusCallback). */
    val bonusSectors = ConcurrentHashMap<Int, SectorBonus>()

    /** Loads the card's bonuses, then goes on with the card read through checkTickets. */
    fun getBonus(
        cardNumber: String,
        cardType: MfcReadWriterImpl.CardType,
        retryCount: Int,
        cardData: Array<ByteArray?>,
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


    /** Fetches the legal offer; a missing version is reported as an error (OfferResultCallback). */
    fun requestOffer(callback: SDKService.OfferCallback) {
        salePoint.getOffer(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, installReferrerInfo,
            OfferResultCallback(callback))
    }

    /**
     * Sends a new support request once the server is available. The history goes with it when there is
     * any; without history the request is sent at once.
     */
    fun createFeedback(message: String, userName: String, userEmail: String, feedbackType: FeedbackType,
                       callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        checkServerAndRun("createFeedback", false, true, true, {
            historyRepository.loadHistoryItemsNoGrouping(
                TroikaSDKFeedbackCreateLhCallback(this, message, userName, userEmail, feedbackType, TroikaSDKFeedbackCreateCallback(callback)),
                true
            )
        }, callback, true)
    }

    /**
     * Fetches feedback threads since updateTimestamp (all of them when close is set, which also
     * replaces the stored ones) and stores their messages.
     */
    fun getFeedback(updateTimestamp: String, id: String, close: Boolean, callback: SDKService.FeedbackCallback<List<FeedbackItem>>) {
        salePoint.getFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, updateTimestamp, close, id,
            FeedbackGetCallback(close, this, id, ArrayList(), callback))
    }

    /** Sends a message into a feedback thread once the server is available. */
    fun feedbackComment(comment: String, feedbackId: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        checkServerAndRun("feedbackComment", false, true, true, {
            salePoint.commentFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, comment, feedbackId,
                TroikaSDKFeedbackCommentCallback(callback))
        }, callback, true)
    }

    /** Sends an image (Base64) with its comment into a feedback thread. */
    fun feedbackImage(comment: String, imageBase64: String, feedbackId: String, callback: SDKService.FeedbackCallback<FeedbackResponse<Any>>) {
        salePoint.uploadFeedbackImage(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, comment, imageBase64,
            feedbackId, FeedbackImageCallback(callback))
    }

    /** Deletes a feedback thread on the server, then its stored messages. */
    fun feedbackDelete(channelId: String, parentFeedbackId: String, callback: SDKService.FeedbackCallback<String>) {
        checkServerAndRun("feedbackDelete", false, true, true, {
            salePoint.deleteFeedback(parentFeedbackId, TroikaSDKFeedbackDeleteCallback(this, channelId, parentFeedbackId, callback))
        }, callback, true)
    }

    /** Writes a thread's new status into the stored feedback. */
    fun updateFeedbackStatus(feedbackId: String, title: String, status: FeedbackStatus) {
        feedbackRepository.updateStatus(feedbackId, status.name)
    }

    // ---- logs, crash reports, sync, server checks ----

    /** Set while the server check runs; cleared when the server answers. */
    @Volatile
    var serverCheckInProgress = false

    /** Set while a sync request is out; InnerSyncCallback clears it. */
    @Volatile
    var isSyncInProgress = false

    /** Set by a network error while sending logs; loaded logs are then dropped instead of sent. */
    @Volatile
    var isNetworkBlocked = false

    /** Logs loaded for sending and not yet deleted. */
    val pendingLogs: MutableList<Any?> = Collections.synchronizedList(ArrayList())

    /** Restore attempts per session id, counted when stored sessions are handled before a card read. */
    val restoreAttempts = ConcurrentHashMap<String, Int>()

    /** Stores one log entry for sending to the server. */
    fun saveLog(type: String, text: String, data: String, created: Long, sessionId: String, orderId: String) {
        Timber.tag(type)
        Timber.d("%s: %s %s", sessionId, text, data)
        logRepository.insertLogItem(LogItem(0, sessionId, orderId, type, text, created, data))
    }

    /** Stores one log entry of the current session, stamped now. */
    fun writeLog(type: String, text: String, data: String = "", sessionId: String = transaction().sessionId, orderId: String = "") {
        saveLog(type, text, data, Date().time, sessionId, orderId)
    }

    /**
     * Sends the stored logs (those since startDate when given) once the server is available; they are
     * deleted when the server takes them.
     */
    fun sendLog(startDate: String?, retry: Boolean) {
        Timber.tag(logTag)
        Timber.i("send log prepare")
        val loadCallback = object : LogDataSource.LoadLogItemsCallback {
            override fun onLogItemsLoaded(logItems: List<LogItem>) {
                pendingLogs.addAll(logItems)
                // Sent once the server answers; after a network error they are dropped instead.
                LogSendingFunction(this@TroikaSDK, retry).invoke(logItems)
            }

            override fun onLogItemsEmpty() {
            }
        }
        if (startDate.isNullOrEmpty()) {
            logRepository.loadLogItems(loadCallback)
        } else {
            logRepository.loadLogItems(startDate, loadCallback)
        }
    }

    /** Sends one stored crash report; it is deleted once the server answers (SendCrashCallback). */
    fun sendCrash(crashItem: CrashItem) {
        val callback = SendCrashCallback(this, crashItem)
        checkServerAndRun("sendCrash", false, true, false, {
            startTimer(TimerType.sendDataTimer, callback)
            salePoint.sendCrash(crashItem, callback)
        }, callback, true)
    }

    /**
     * Closes the stored sessions still to be clarified (only sessionId's when given) on the server;
     * the background job runs it.
     */
    fun sendDataJob(sessionId: String?) {
        sessionRepository.loadAllSessions(SenderDataToServer.SendDataJobClarifyCallback(dataSender, SendDataJobCallback(), sessionId))
    }

    /**
     * Syncs once the server answers: what changed since the last sync (all of it after a reset to 0). Missing
     * device info is started as for the offer (a phone's push token brings that request at start).
     */
    fun startSession(callback: SDKService.SimpleCallback) {
        if (transaction().checkDeviceInfo().deviceId.isEmpty()) transaction().updateDeviceInfo()
        checkServerAndRun("sync", false, true, true, { innerSync(DBHelper.uiPreferences.lastSyncDate, callback) }, syncCallback, true)
    }

    /** Asks the server for the stations, lines, gates, codes, tickets and config changed since the given time. */
    fun innerSync(since: Long, callback: SDKService.SimpleCallback) {
        isSyncInProgress = true
        AsyncJob(this, since, InnerSyncCallback(this, since, callback), 5).run()
    }

    /**
     * Checks that the sale-point server answers, switching to another domain of the hierarchy when
     * it does not, then runs action. Errors reach callback. While a failed check's wait time runs,
     * the server counts as unavailable without a check. checkAgain is set by every caller.
     */
    fun checkServerAndRun(serverUrl: String?, isRetry: Boolean, isFinal: Boolean, logEnabled: Boolean,
                          action: Runnable, callback: SDKService.Callback, checkAgain: Boolean) {
        val url = serverUrl ?: ""
        if (DBHelper.libPreferences.checkTimestampKey > Date().time) {
            callback.onError(NetworkException("server unavailable: $url", null, NetworkException.TypeError.top_up_server_unavailable, Constants.domain))
            return
        }
        serverCheckInProgress = true
        val hierarchy = domainsHierarchy.hierarchies.getOrNull(domainsHierarchy.currentDc) ?: DomainHierarchy()
        val checkCallback = CheckServerAvailableCallback(this, logEnabled, hierarchy, url, isRetry, isFinal, action, callback)
        CoroutineScope(Dispatchers.IO).launch {
            CheckServerAvailableCoroutine(this@TroikaSDK, url, action, checkCallback, checkCallback).run()
        }
    }

    /**
     * Moves to another data center of the domain hierarchy. True when that started a reload of the
     * hierarchies or ran the pending task, so the caller's retry is taken over.
     */
    fun retryDomainHierarchy(source: String?, cancelTimer: Boolean): Boolean {
        writeLog("DomainHierarchy", "retry domain hierarchy: $source")
        return domainsHierarchy.updateHierarchy(true, cancelTimer)
    }

    /** Hands the stored value of the remote-config row domain_hierarchy_sec ("" without one) to action, on the disk thread. */
    fun getRCItemById(action: (Any?) -> Any) {
        appExecutors.diskIO.execute {
            val items = rcRepository.rcDao.allRecords
            SwitchRunnable(13, items, GetRCItemByIdCallback(action), items).run()
        }
    }

    companion object {
        /** The app's language stays Russian whatever the device's (TroikaSDKHelper.currentLocale, setLocale). */
        @JvmStatic
        var isLocaleFixed = false

        /** The card's purse is passed over when the main ticket is picked (TroikaSDKHelper.findTicketBySk). */
        @JvmStatic
        var ignorePurseTicket = false

        /** Cards are read with the default key and no keys from the library (MfcReadWriterImpl). */
        @JvmStatic
        var isDemoMode = false

        /** The update rules of the last sync (APIDetector). */
        @JvmStatic
        var forceUpdate: List<SyncResponse.UpdateInfo> = emptyList()

        // ---- card session ----

        /**
         * Reads the card's sectors through the sale point, shows them and checks them against the
         * server; with close the read only shows the card (TroikaSDKCreateSessionCallback,
         * SenderDataToServer, TroikaSDKRestoreTicketCallback).
         */
        @JvmStatic
        fun readTroikaCardData(sdk: TroikaSDK, tag: Tag, callback: ReadTroikaCardCallback, close: Boolean) {
            Timber.tag(sdk.logTag).d("${Utility.getCurrentThreadName()}: readTroikaCardData (close=$close)")
            sdk.salePoint.bridge.readCard(tag, callback)
            // A failed read (OfflineReadCallback clears isReading and keeps the error) is reported, not checked.
            val status = sdk.transaction().sessionStatus
            if (!status.isReading) {
                sdk.unblockGetTroikaCardData(2)
                callback.onError(status.lastException ?: ReadCardException("", 0))
                return
            }
            val blocks = sdk.transaction().mfcReadWriter.getBlocksData()   // the reader keeps the blocks it read (OfflineReadCallback)
            sdk.transaction().sessionData.readSectors = blocks   // what updateTicketsInfo shows
            val cards = sdk.parseTicketsData(blocks)
            sdk.updateTicketsInfo(cards, true)
            sdk.currentCard = sdk.selectCurrentCard(cards)
            // The card's ticket and number (getExtendedTicketNumber) for the history rows and the sale.
            sdk.extendedTicket = sdk.findTicketBySk(sdk.parseBlocks(blocks), sdk.currentCard?.formattedCardNumber ?: "")
            if (close) {
                sdk.unblockGetTroikaCardData(1)
                return
            }
            sdk.sessionActive = true
            val cardType = Utility.detectCardType(blocks, sdk.transaction().sessionData.cardType) ?: sdk.transaction().sessionData.cardType
            // A full read leaves room for another check (CheckTicketsCallback reports only a last attempt's gaps).
            sdk.checkTickets(cardType, 1, blocks, callback, sdk.createHistoryItem(callback))
        }

        // ---- writing the ticket, closing and delaying the session ----

        /** Tells other apps on the device how the session ended (the write and close callbacks). */
        @JvmStatic
        fun sendStatusToApps(sdk: TroikaSDK, type: ConfirmType) {
            val context = sdk.getAppContext()
            val intent = Intent(context.packageName + ".TRANSACTION_STATUS")
                .putExtra("session_id", sdk.transaction().sessionId)
                .putExtra("status", type.name)
            context.sendBroadcast(intent)
        }

        /** The order data of a finished write or close answer (the write and close callbacks). */
        @JvmStatic
        fun buildRecurrentOrder(sdk: TroikaSDK?, response: TransactionStatusResponse): RecurrentOrderData {
            val transaction = sdk!!.transaction()
            return RecurrentOrderData()
                .setOrderId(transaction.paymentDetails.orderNumber)
                .setAmount(transaction.paymentDetails.amount)
                .setRecurrentOrderId(response.recurrentOrderId)
                .setRecurrentOrderCardNumber(response.card)
                .setTimestamp(response.time)
        }
    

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
    

        // ---- logs, crash reports, sync, server checks ----

        /** Restore counter, reset before each stored session is restored. */
        @Volatile
        var restoreCounter = 0

        /** Deletes a sent batch of logs. */
        fun deleteLogs(sdk: TroikaSDK, logs: List<*>, retry: Boolean) {
            sdk.pendingLogs.removeAll(logs)
            sdk.logRepository.deleteLogs(logs, object : LogDataSource.DeleteLogItemsCallback {
                override fun onDeleted() {
                    Timber.tag(sdk.logTag)
                    Timber.d("logs deleted: %d (retry=%s)", logs.size, retry)
                }
            })
        }

        /** Stores the sync time, hands the reply to the SDK's sync handling and reports success. */
        fun applySyncResponse(sdk: TroikaSDK, response: SyncResponse, callback: SDKService.SimpleCallback) {
            response.syncTime?.let { sdk.syncCallback.onSyncTime(it) }
            forceUpdate = response.forceUpdate
            sdk.syncCallback.onSync(response)
            callback.onSuccess()
        }
    
    }

    /** The server's entry for a card sector's ticket (status, message, lifetime end); when the answer has none, the sector's repair status. */
    fun getSectorTicket(sector: Int): Tickets.Ticket =
        transaction().sessionData.tickets.tickets.firstOrNull { Utility.mapLegacyCode(it.ticketCode) == sector }
            ?: Tickets.Ticket().apply { statusCode = transaction().sessionData.repairResponses[sector]?.sessionStatus ?: 0 }
    // set by the app's deep-link handling
    /** How the app was opened: a payment deep link pays with deepLinkPaymentType. */
    var deepLinkType = TroikaSDKHelper.AppDeepLinkType.empty
    var deepLinkPaymentType: by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType? = null

    /**
     * A deep link that opened the app (TroikaActivity.handleDeepLink): its last path segment names the
     * link type, type is the number of the payment type to pay with, bank the FPS bank to open.
     */
    fun openDeepLink(subType: String?, type: Int, bank: String?) {
        deepLinkType = TroikaSDKHelper.AppDeepLinkType.values().firstOrNull { it.name == subType } ?: TroikaSDKHelper.AppDeepLinkType.empty
        deepLinkPaymentType = by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType.values().firstOrNull { it.intValue == type }
        if (bank != null) transaction().paymentDetails.bankId = bank
    }

    /**
     * Stores a log line, an error or a crash report for sending to the server (sendCrash); one that
     * must not be sent (a network error) is not stored.
     */
    fun saveCrashItem(
        timestamp: Long, appVersion: String, deviceId: String, priority: Int, tag: String, message: String,
        eventType: CrashItem.EventType, device: String, os: String, keyData: String?, stacktrace: String?, send: Boolean
    ) {
        if (!send) return
        val item = CrashItem(0, timestamp, appVersion, deviceId, priority, tag, message, eventType.name, device, os,
            keyData ?: "", stacktrace ?: "")
        val task = appExecutors.diskIO.submit { crashRepository.crashDao.insertCrash(item) }
        // A crash report is written before the process goes down, so its caller waits for it.
        if (eventType == CrashItem.EventType.crash) runCatching { task.get(2, java.util.concurrent.TimeUnit.SECONDS) }
    }
}
