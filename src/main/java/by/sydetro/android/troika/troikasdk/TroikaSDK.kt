package by.sydetro.android.troika.troikasdk

import android.content.Context
import android.content.Intent
import android.nfc.Tag
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import by.sydetro.android.troika.app.payment.WriteTroikaCardCallback
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.SessionStartedException
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardFactory
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.Date
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.ActionRunnable2
import unnamed.AvailableTicketsCallback
import unnamed.DispatchRunnable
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

    /** Timber tag of the SDK's own log lines (TaskRunner, the card-session callbacks, SendLogCallback). */
    val logTag = "TroikaSDK"

    /**
     * A line of the SDK log in the DB, by default under the current session (SenderDataToServer,
     * CheckServerAvailableCoroutine, the card-session and write callbacks).
     */
    fun writeLog(type: String, text: String, data: String = "", sessionId: String = transaction().sessionId, orderId: String = "") {
        log(sessionId, orderId, type, text, Date().time, data)
    }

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
        saveHistory(operationTag, balance, operation, transaction().order.orderId, transaction().sessionId,
            lastTransitTime, sector, "", "", "", description)
    }

    /** Stores a confirm/clarify record of a session for resending (the card-session and write callbacks). */
    fun saveSessionItem(item: SessionItem) {
        appExecutors.diskIO.execute { sessionRepository.saveSession(item) }
    }

    /** Removes the stored records of a session (SenderDataToServer, the card-session and write callbacks). */
    fun clearSession(sessionId: String) {
        appExecutors.diskIO.execute { sessionRepository.deleteSession(sessionId) }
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

    /** The stored session whose unwritten ticket is restored (SenderDataToServer, GetUnwrittenTicketCallback). */
    var sessionItem: SessionItem? = null

    /** Restore attempts per session id (SenderDataToServer, TroikaSDKRestoreTicketCallback). */
    val restoreAttempts = HashMap<String, Int>()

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
        return HistoryItem(0L, getExtendedTicketNumber(), purse?.balance?.toLongOrNull() ?: 0L,
            currentCard?.lastTransitDate?.time ?: 0L, 53, Date().time, transaction().order.orderId,
            transaction().sessionId, currentCard?.sectorNumber ?: 0, currentCard?.lastTransportType,
            currentCard?.lastTripValidator, troikaCards.keys.joinToString(","), callback.getAppInfo())
    }

    fun saveHistoryItem(item: HistoryItem) {
        saveHistory(item.cardNumber, item.balance.toString(), item.operation, item.order_id, item.session_id,
            Date(item.lastTransitTime), item.sector, item.transport, item.validator, item.active_tickets, item.exception_data)
    }

    /** Asks the sale point for the card's tickets; the check timer runs until the answer. */
    fun getTickets(callback: SDKService.TicketsCallback) {
        startTimer(TimerType.checkTicketsTimer, callback)
        appExecutors.networkIO.execute(ActionRunnable2(0, this, GetTicketsCallback(this, callback)))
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
        resultEvent.observe(owner, FunctionObserver<List<Tickets.AvailableTicket>> { AvailableTicketsCallback(callback, 0).invoke(it) })
        errorEvent.observe(owner, FunctionObserver<Exception> { AvailableTicketsCallback(callback, 1).invoke(it) })
    }

    fun checkRecoveryTicket(sector: Int, callback: SDKService.CheckRecoveryCallback) {
        appExecutors.networkIO.execute(MultiRunnable(this, sector, CheckRecoveryTicketCallback(this, callback), 8))
    }

    /** Asks the sale point for the unwritten ticket of a stored session (SenderDataToServer). */
    fun getUnwrittenTicket(sessionItem: SessionItem, close: Boolean, restoreCallback: SDKService.RestoreTicketCallback) {
        startTimer(TimerType.getUnwrittenTicketTimer, restoreCallback)
        val callback = GetUnwrittenTicketCallback(this, sessionItem, SilentOrderStatusCallback(), restoreCallback)
        appExecutors.networkIO.execute { salePoint.bridge.getUnwrittenTicket(sessionItem.sessionId, close, callback) }
    }

    // ---- orders and payments ----

    // ---- writing the ticket, closing and delaying the session ----

    /** The balances of the card before the write, for the receipt. */
    var balanceBefore = ""
    var bonusBalanceBefore = ""

    fun saveBalancesBefore(balanceBefore: String, currBonusBalanceBefore: String) {
        this.balanceBefore = balanceBefore
        this.bonusBalanceBefore = currBonusBalanceBefore
    }

    /** Writes the bought ticket onto the card (PaymentViewModel). */
    fun writeTroikaCard(callback: WriteTroikaCardCallback) {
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
    fun cancelTransaction(e: Exception, closeCallback: SDKService.CloseSessionCallback, closeUnpaid: CloseUnpaidTransaction, payload: String) {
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

    // ---- logs, crash reports, sync, server checks ----

    companion object {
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
            val blocks = sdk.transaction().sessionData.readSectors
            val cards = sdk.parseTicketsData(blocks)
            sdk.updateTicketsInfo(cards, true)
            sdk.currentCard = sdk.selectCurrentCard(cards)
            if (close) {
                sdk.unblockGetTroikaCardData(1)
                return
            }
            sdk.sessionActive = true
            val cardType = Utility.detectCardType(blocks, sdk.transaction().sessionData.cardType) ?: sdk.transaction().sessionData.cardType
            sdk.checkTickets(cardType, 0, blocks, callback, sdk.createHistoryItem(callback))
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
                .setOrderId(transaction.order.orderId)
                .setAmount(transaction.paymentDetails.amount)
                .setRecurrentOrderId(response.recurrentOrderId)
                .setRecurrentOrderCardNumber(response.card)
                .setTimestamp(response.time)
        }
    }
}
