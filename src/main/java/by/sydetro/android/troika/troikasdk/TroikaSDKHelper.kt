/*
 * Extends the database helper with the SDK's card, ticket, payment and settings logic.
 * Process-wide switches and limits live in the companion object, and loadSettings fills them from
 * stored settings and config parameters. Raw sector blocks become per-sector ExtendedTicketData
 * maps through parseBlocks or fillTicketsData; findTicketBySk narrows such a map to one ticket,
 * and postTickets publishes it through LiveData. The server's ticket answer is kept by
 * keepTickets, and setTicket, selectAvailableTicket and getTicketName then read it. Most methods
 * read or change the shared object that transaction() returns, and handleException turns failures
 * into history records before reporting them through handler.
 */
package by.sydetro.android.troika.troikasdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.nfc.Tag
import android.os.Build
import android.text.format.DateFormat
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.data.PaymentDetails
import by.sydetro.android.troika.troikasdk.data.State
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.data.OfflineReadOrder
import by.sydetro.android.troika.troikasdk.data.isEmptyCardNumber
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.payment.GooglePayment
import by.sydetro.android.troika.troikasdk.payment.SamsungPayment
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardExtended
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardFactory
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.common.base.Joiner
import me.leolin.shortcutbadger.ShortcutBadger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.text.DecimalFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import unnamed.DelayedTask

/**
 * Open, so subclasses can override getTransactionType. The context and provider pass straight to
 * DBHelper, and the init block below starts the wallet and feedback checks on a background thread
 * as soon as an instance exists.
 */
open class TroikaSDKHelper(context: Context, provider: String) : DBHelper(context, provider) {

    /**
     * Everything here is static, so all instances and callers share one set of values. Fields with
     * private setters change only through loadSettings, setUid and the two operation-count methods
     * below.
     */
    companion object {
        /** Why the card's server check runs again (TroikaViewModel.checkCard): the ticket choice, the top-up. */
        const val CARD_EXPIRATION_VALID = "card_expiration_valid"
        const val TOPUP_REASON = "topup"
        /**
         * Written only by loadSettings: the stored MIN_PRICE setting, then the MIN_PRICE config
         * parameter, then "10" when the result is empty, parsed as a double.
         */
        private var minPrice = 0.0
        /** Debug switches read by SalePointBridgeImpl; nothing sets them outside a debugger, so they stay off. */
        var writeDelay = 0L
        var isNeedNoInternetSimulation = false
        /** When the last network error of a ticket write arrived (WriteTicketCheckNetCallback). */
        var lastNetworkErrorTime = 0L
        /**
         * Retry count for card reads. loadSettings keeps a non-zero value already held here as the
         * default for the stored read_count setting. It falls back to 5 when nothing is set or
         * when the stored value cannot be cast or parsed.
         */
        var readAttempts = 0
        /** Set when the send-data timer (sendDataTimer) fires (DispatchRunnable). */
        var timeoutReached = false
        /**
         * Loaded through readIntegerParam, where a non-zero value already held here becomes the
         * default and a stored setting still overrides it; authAttempts is loaded the same way
         * from auth_count and AuthAttempts.
         */
        private var readAttemptsBeforeFeedback = 0
        var authAttempts = 0
        /**
         * The keep-alive timeout multiplier; loadSettings reads it from the stored or config
         * keepALiveHTTPTimeoutCoefficient and nothing else in this file writes it.
         */
        var keepAliveTimeoutCoefficient = 0
            private set
        var fpsNextTry = 0
        /**
         * Defaults to the read_card_data_timeout integer resource when neither the stored setting
         * nor the config parameter gives a value.
         */
        private var readCardDataTimeout = 0
        var operationCount = 0
            private set

        private var testFlag = false
        /**
         * The tag of the card being handled. hasActiveSession compares its id with the
         * transaction's tag UID, and restoreSession clears it when the reader has to reconnect to
         * another UID.
         */
        var currentTag: Tag? = null
        var tagUid: ByteArray? = null
        var keyType = false
            private set
        var payType = false
            private set
        var bankErrorIgnored = false

        /**
         * Filled from the stored haveReadWriteFeature setting, with the device check's answer as
         * the default, inside loadSettings' callback; read back through hasReadWriteFeature.
         */
        private var haveReadWriteFeature = false

        /**
         * Loaded from the stored isProblematicDevice flag in checkHaveReadWriteFeature. When it is
         * true and readType is false, parseBlocks parses missing sectors as all-zero data instead
         * of skipping them.
         */
        private var problematicDevice = false
        private var problematicCheckDone = false

        private var recovery = false
        private var breakCard = false
        var breakCardType = false
            private set
        private var confirmExTest = false
        var disruptionCancelExTest = false
            private set
        private var disruptionConfirmExTest = false

        var clientBankPayAllowed = false

        var debugFlag = false

        /**
         * Replaced by setLocale: with the given locale, or with getLocaleOrDefault when the given
         * one is empty. currentLocale ignores it while TroikaSDK.isLocaleFixed holds.
         */
        var locale = "ru"

        /**
         * Stay -1 unless the default_expiry_date parameter is non-empty. In that case its first
         * "/"-separated part becomes the month and the second becomes the year.
         */
        private var expiryMonth = -1
        private var expiryYear = -1
        var problematicDevicesMessage: String = ""
        /**
         * Split from the stored "sectors" setting on semicolons. The default string has nine
         * "true" entries, so after loadSettings the array holds that many rather than the sixteen
         * nulls it starts with.
         */
        var sectorFlags: Array<out String?> = arrayOfNulls<String>(16)
            private set
        /**
         * Keeps 2000 only until loadSettings, which passes this value to readIntegerParam as a
         * non-zero default, so only a stored setting can override it.
         */
        var keepAliveHttpTimeout = 2000
            private set
        /**
         * loadSettings passes 0 as the default here, so the config parameter decides unless it is
         * empty. In that case the stored setting or "0" gives the value, and the 5 lasts only
         * until then.
         */
        var maxIterations = 5
            private set

        /**
         * Loaded the same way as maxIterations, with 0 as the default, so the HTTPTimeout config
         * parameter replaces the starting 15000.
         */
        private var httpTimeout = 15000
        var serverUnavailableIncrement = 1
        /**
         * Parsed from the check_purse_balance parameter. Invalid JSON keeps the previous array,
         * and the array text is added to the message parseBlocks throws for an oversized balance.
         */
        var checkPurseBalance: JSONArray = JSONArray()
            private set

        /**
         * Empty until setUid runs; restoreSession compares it with the UID saved in the session
         * and replaces it when they differ.
         */
        @JvmStatic
        var lastUid = ByteArray(0)
            private set
        /**
         * Comes from the mfc_force_restart_manufacturers parameter, with "all" whenever that
         * parameter is empty.
         */
        var forceRestartManufacturers = "all"
            private set

        /**
         * Gives "ru" whenever the SDK fixes its locale; otherwise it gives the locale field.
         */
        @JvmStatic
        val currentLocale: String
            get() = if (TroikaSDK.isLocaleFixed) "ru" else locale

        /**
         * Reads the stored "testCard" setting. While it is true, isTagAvailable accepts a missing
         * tag and logOfflineRead does not report one.
         */
        @JvmStatic
        fun useTestCardData(): Boolean = DBHelper.prefs.getSetting("testCard", false) as Boolean

        @JvmStatic
        fun setTestFlag(value: Boolean) {
            testFlag = value
        }

        fun setProblematicCheckDone(value: Boolean) {
            problematicCheckDone = value
        }

        /**
         * Bounds operationCount to the range 0..maxIterations. For example, with maxIterations 5,
         * a count of 7 gives 5, a count of 3 gives 3 and a count of -2 gives 0.
         */
        fun getClampedIterations(): Int = maxIterations.coerceAtMost(0.coerceAtLeast(operationCount))

        /**
         * A number passes when it has at least ten characters, is not the ten-zero placeholder,
         * and is numerically above 10 once spaces are removed. For example, "1234 5678 90" becomes
         * 1234567890 and passes, while "00000000001" becomes 1 and fails. Text that is not a
         * number, or that overflows a Long, throws, and the catch makes the result false.
         */
        fun isValidTroikaCard(troikaCardNumber: String?): Boolean {
            if (troikaCardNumber != null && troikaCardNumber.length >= 10 && troikaCardNumber != "0000000000") {
                try {
                    if (troikaCardNumber.replace(" ", "").toLong() > 10L) {
                        return true
                    }
                } catch (e: Throwable) {
                }
            }
            return false
        }

        /**
         * Hex-decodes the serial into tagUid; this does not touch lastUid, which only setUid
         * changes.
         */
        fun setCardNumber(serialId: String) {
            tagUid = HexUtils.fromHexString(serialId)
        }

        /**
         * Logs the UID in hex under the "UID" tag before storing it as lastUid.
         */
        fun setUid(tagId: ByteArray) {
            Timber.tag("UID").d(HexUtils.toHexString(tagId))
            lastUid = tagId
        }

        /**
         * For exception classes in a package containing "troikasdk", the package prefix and any
         * dots are removed; for example, a NetworkException in the SDK's exceptions package yields
         * "NetworkException". For other classes, the text after the last dot of "class
         * java.io.IOException" gives "IOException". Any failure while doing this gives "".
         */
        @JvmStatic
        fun getExceptionName(e: Throwable?): String {
            if (e == null) return ""
            return try {
                if (e.javaClass.name.contains("troikasdk")) {
                    e.javaClass.name.replace(e.javaClass.`package`!!.name, "").replace(".", "")
                } else {
                    val className = e.javaClass.toString()
                    className.substring(className.lastIndexOf(".") + 1)
                }
            } catch (ex: Exception) {
                ""
            }
        }

        /**
         * getClampedIterations reads this counter; resetOperationCount sets it back to zero.
         */
        fun incrementOperationCount() {
            operationCount = operationCount + 1
        }

        fun resetOperationCount() {
            operationCount = 0
        }

        var isProblematicDevice: Boolean
            get() = problematicDevice
            set(value) {
                problematicDevice = value
            }
        val isDisruptionConfirmExTest: Boolean
            get() = disruptionConfirmExTest
        val isBreakCard: Boolean
            get() = breakCard
        fun getTestFlag(): Boolean = testFlag
        // the confirm status goes to other apps in this mode
        var softSdk = false
        /** Certificates (PEM text) the payment page's server may present under another host name. */
        var certServers: List<String> = emptyList()
        /** The locale of [currentLocale]. */
        @JvmStatic
        fun getLocale(): Locale = Locale(currentLocale)

        /** The system language when the application started. */
        var systemLocale = ""

        /** The push service the device has. */
        var serviceType = ServiceType.None

        /** The push token of the push service in use, "" without one (feedback and offer requests). */
        @JvmStatic
        fun getPushToken(): String = DBHelper.defPreferences.let {
            // Picks the stored token field that matches serviceType. None always gives "".
            when (serviceType) {
                ServiceType.Firebase -> it.appSettingsFirebaseTokenKey
                ServiceType.Huawei -> it.appSettingsHmsTokenKey
                ServiceType.Ru -> it.appSettingsRuTokenKey
                ServiceType.None -> ""
            }
        }

        /** Sector read order per card type, for the read percent. */
        var offlineReadOrder: List<OfflineReadOrder> = ArrayList()

        /** A complete fast read reports 90 percent. */
        var isEnableFastRead = false
        /** The device check's read/write feature result (as loadSettings left it). */
        val hasReadWriteFeature: Boolean
            get() = haveReadWriteFeature
        /**
         * The language code the settings select: the locale of entry appSettingsLocaleKey of the
         * remote "languages" list; "" for the first entry, which follows the system.
         */
        val appLocale: String
            get() = DBHelper.defPreferences.appSettingsLocaleKey.takeIf { it > 0 }
                ?.let { DBHelper.instance.remoteConfig.getLanguages().getOrNull(it)?.locale } ?: ""
        /** The app's string resource naming its permission provider, and its main activity's class name. */
        var permissionProviderRes = 0
        var mainActivityClassName = ""
        /** The remote-config values as the singleton RemoteConfig was built with them (the defaults XML). */
        var remoteConfigValues: Map<String, String> = emptyMap()
        /** The stored answer to the confirm dialog shown before a card is attached (ConfirmInfoFragment). */
        val CONFIRM_ATTACH = androidx.datastore.preferences.core.booleanPreferencesKey("confirm_attach")
    }

    enum class AppDeepLinkType {
        empty, payment
    }

    enum class CloseUnpaidTransaction {
        start_transaction_false, delete_session, cancel_transaction_true
    }

    enum class ConfirmType {
        cl_null, cl_confirm, cl_cancel, cl_delay, cl_error, got_ticket, recovery_complite
    }

    enum class FeedbackEventType {
        create, comment, image, get
    }

    enum class FeedbackStatus {
        opened, work, closed, resolved, pending, rejected
    }

    enum class FeedbackType {
        top_up,
        write,
        fps,
        read,
        proposal,
        feedback;

        companion object {
            /**
             * Any string that is not the exact name of a constant, including differences in case,
             * maps to feedback instead of throwing.
             */
            fun fromValue(value: String): FeedbackType {
                return try {
                    valueOf(value)
                } catch (e: IllegalArgumentException) {
                    feedback
                }
            }
        }
    }

    enum class ShowDialog {
        show, hide, condition
    }

    enum class ServiceType {
        None, Firebase, Huawei, Ru
    }

    class ThumbnailSize(maxWidth: Int, maxHeight: Int) {
        val maxWidth: Int = maxWidth.coerceAtLeast(0)

        @get:Keep
        val maxHeight: Int = maxHeight.coerceAtLeast(0)
    }

    /**
     * Set to true when loadFeedbackItems finds any items and to false when it finds none;
     * isFeedbackPending reports it.
     */
    private var feedbackPending = false
    /**
     * Must be initialized before domainsHierarchy below, which receives it. Property initializers
     * run in declaration order.
     */
    val timers: Timers = Timers(executors)
    /**
     * Routes the SDK service's callbacks into this helper: log entries go to log, strings to
     * getFormattedString, history to saveHistory and config lookups to getParam.
     */
    val troikaSDKHelperCallback: SDKService.TroikaSDKHelperCallback = object : SDKService.TroikaSDKHelperCallback {
        override fun onLog(
            sessionId: String,
            orderId: String,
            type: String,
            text: String,
            created: Long,
            data: String,
        ) {
            log(type, text, data, created, sessionId, orderId)
        }

        override fun getString(key: String, vararg args: Any): String {
            return getFormattedString(key, *args)
        }

        override fun onHistory(
            cardNumber: String,
            amount: String,
            operation: Int,
            orderId: String,
            sessionId: String,
            lastTransitDate: Date?,
            sector: Int,
            lastTripTransport: String?,
            lastTripValidator: String?,
            activeTickets: String?,
            exceptionData: String?,
        ) {
            // The history entry is tagged with the domain index current when the callback arrives,
            // not when the operation started. A null exceptionData is saved as "".
            saveHistory(
                cardNumber,
                operation,
                domainsHierarchy.currentDc,
                amount,
                lastTransitDate,
                exceptionData ?: "",
                sector,
                lastTripTransport,
                lastTripValidator,
                activeTickets,
                orderId,
                sessionId
            )
        }

        override fun getConfigValue(key: String): String {
            return getParam(key)
        }
    }
    /**
     * Built during construction from DBHelper's salePoint, fpsRepository and transaction(), so
     * those must already be usable. It is declared after troikaSDKHelperCallback so that the
     * callback it receives is already assigned.
     */
    val fpsHelper: FPSHelper = FPSHelper(
        context.packageManager!!,
        salePoint,
        troikaSDKHelperCallback,
        getDeviceInfo(),
        fpsRepository
    )
    val locker: Locker = Locker(troikaSDKHelperCallback)
    /**
     * Shares the timers, the executors and the current transaction object.
     */
    val domainsHierarchy = DomainsHierarchy(timers, transaction(), executors, troikaSDKHelperCallback)

    /**
     * restoreSession replaces this with a fresh object; updatePaymentDetails and detectPaymentType
     * change it in place.
     */
    var paymentDetails = PaymentDetails()

    /**
     * Set by loadSettings from ticket_back_pressed_show. ShowDialog.valueOf throws unless the
     * value is exactly show, hide or condition.
     */
    var showDialog = ShowDialog.hide
        private set

    /**
     * postTickets fills this only while it is empty, so it holds the first map posted since the
     * last clearTickets.
     */
    val ticketsCache = ConcurrentHashMap<Int, ExtendedTicketData>()
    /**
     * Starts with an empty list; postTickets posts sorted copies, and getTicketList falls back to
     * an empty list if the value is null.
     */
    private val ticketsLiveData = MutableLiveData<MutableList<ExtendedTicketData>>(ArrayList())
    var availableTickets: List<Tickets.AvailableTicket> = ArrayList()
    var activeTickets: List<Tickets.ActiveTicket> = ArrayList()
    var selectedTicket = Tickets.AvailableTicket()
    private var tickets = Tickets()
    var syncCallback: SDKService.SyncCallback = object : SDKService.SyncCallback {
        override fun onSyncTime(syncTime: Long) {
            // editStored may return null; in that case the sync time is not saved.
            DBHelper.prefs.editStored()
                ?.putLong("last_sync_date", syncTime)
                ?.apply()
        }

        override fun onError(e: Exception) {
            Timber.e(e)
        }

        // Waits one second through handler, then processes the response on a new single-thread
        // executor and passes this same callback along. The executor is shut down right after
        // submitting, so it ends once that task is done.
        override fun onSync(syncResponse: SyncResponse) {
            handler.postDelayed({
                val executor = Executors.newSingleThreadExecutor()
                executor.submit {
                    processSyncResponse(syncResponse, this)
                }
                executor.shutdown()
            }, 1000L)
        }
    }
    /**
     * Loaded lazily by formatDate from history_item_created_date_format. While the parameter is
     * empty, every call fetches it again.
     */
    private var historyDateFormat = ""
    /**
     * The ticket that cardNumber, getExtendedTicketNumber and buildSummary read. setTicket updates
     * its card number when the selected ticket's formatted number differs.
     */
    internal var extendedTicket = ExtendedTicketData()
    private var language = ""

    var syncRequired: Boolean = false
    /**
     * Loaded from the stored readType setting, which defaults to true. While it is true,
     * parseBlocks skips missing sectors even on a problematic device.
     */
    private var readType = false

    @JvmField
    var tokenProvider: String? = null
    private var paymentsClient: PaymentsClient? = null
    /**
     * Set from the background checks started in init. Until those answer, both availability flags
     * read false.
     */
    var isGooglePayAvailable = false
    var isSamsungPayAvailable = false
    private var samsungPayment: SamsungPayment? = null

    /**
     * Runs the Google Pay and Samsung Pay checks and loads feedback items off the calling thread.
     * Each check reports through its callback, and those callbacks set the availability flags.
     */
    init {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            checkGooglePay(object : SDKService.GPCallback {
                override fun onSuccess() {
                    isGooglePayAvailable = true
                }

                override fun onError(message: String?) {
                    isGooglePayAvailable = false
                }
            })
            checkSamsungPay(object : SDKService.SPCallback {
                override fun onReady(ready: Boolean) {
                    isSamsungPayAvailable = ready
                }

                override fun onError(e: Exception) {
                    isSamsungPayAvailable = false
                }
            })
            loadFeedbackItems()
        }
        executor.shutdown()
    }

    fun loadStations(
        validator: String,
        sector: Int,
        stationsCallback: SDKService.StationsCallback,
    ) {
        // Only a non-empty validator string without an "x" is converted to an Int and sent to
        // requestStations. Any other value answers at once with an empty list.
        if (!validator.contains("x") && validator.isNotEmpty()) {
            requestStations(
                validator.toInt(),
                sector,
                stationsCallback
            )
            return
        }
        stationsCallback.onSuccess(ArrayList<Any>())
    }

    /** Keeps the server's answer to a card read (CheckTicketsCallback): its tickets, offers and active tickets. */
    fun keepTickets(result: Tickets) {
        tickets = result
        availableTickets = result.availableTickets
        activeTickets = result.activeTickets
    }

    /**
     * Rebuilds transaction state from a saved session, whose uid field holds newline-separated
     * values. In order these are: the UID in hex, the card number, the last transit date, the
     * restored number, the card type name, the domain index and the amount. Fields that are
     * missing fall back to the ten-zero placeholder, troika, domain 0, or no amount. Cached
     * tickets are reset first. The method returns the restored number.
     */
    fun restoreSession(sessionItem: SessionItem): String {
        tickets = Tickets()
        availableTickets = ArrayList()
        activeTickets = ArrayList()

        val rawSectors = sessionItem.uid
        // Trailing empty lines are dropped, so a value ending with "\n" does not add an extra
        // empty field.
        val sectors = rawSectors.split("\n".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val sessionId = sessionItem.sessionId
        val orderId = sessionItem.orderId
        val format =
            String.format("restoreSessionAfterDelay uid in session is '%s'", rawSectors)
        log("NOTICE", format, "", Date().time, sessionId, orderId)
        val cardNumber =
            if (sectors.size < 2) "0000000000" else sectors[1]
        val restoredNumber = if (sectors.size >= 4) sectors[3] else "0000000000"
        val transaction = transaction()
        // Card type names that CardType.valueOf does not know are logged with the raw session text
        // and treated as troika instead of failing the restore.
        val cardType: MfcReadWriterImpl.CardType = try {
            if (sectors.size >= 5 && sectors[4].isNotEmpty()) MfcReadWriterImpl.CardType.valueOf(
                sectors[4]
            ) else MfcReadWriterImpl.CardType.troika
        } catch (e: Exception) {
            Timber.e(e, rawSectors)
            MfcReadWriterImpl.CardType.troika
        }
        transaction.sessionData.applyCardType(cardType)

        domainsHierarchy.currentDc =
            if (sectors.size < 6) 0 else sectors[5].toInt()
        paymentDetails = PaymentDetails()
        paymentDetails.email = DBHelper.prefs.getStored("email", "") as String
        paymentDetails.transactionDate = sessionItem.orderId
        paymentDetails.ticketNo = cardNumber
        paymentDetails.paymentService =
            DBHelper.prefs.getSetting("payment_service", "0") as String
        paymentDetails.contractNumber = currentLocale
        // The amount is written to both the transaction's payment details and this helper's, so
        // the two agree after the restore.
        if (sectors.size > 6) {
            transaction().paymentDetails.amount = sectors[6]
            paymentDetails.amount = sectors[6]
        }
        val uid = HexUtils.fromHexString(sectors[0])
        transaction().updateSessionId(sessionItem.sessionId)
        transaction().cardNumber = cardNumber
        transaction().restoredNumber = restoredNumber
        if (sectors.size >= 3) {
            transaction().lastTransitTime = Utility.parseDate(sectors[2])
        }

        // Keeps the static lastUid in line with the restored session and logs the old and new UIDs
        // when they differ.
        if (!lastUid.contentEquals(uid)) {
            val formatUid = String.format(
                "restoreSessionAfterDelay TroikaSDKHelper.uid for session was changed from '%s' to '%s'",
                HexUtils.toHexString(lastUid),
                HexUtils.toHexString(uid)
            )
            log("NOTICE", formatUid, "", Date().time, sessionItem.sessionId, sessionItem.orderId)
            setUid(uid)
        }
        // When the reader still holds another card's UID, the current tag is dropped and the
        // reader is reinitialized, so the next tag contact connects afresh.
        if (!transaction().mfcReader.getUid().contentEquals(uid)) {
            val formatUid = String.format(
                "restoreSessionAfterDelay mfcReader will be reconnected for session because it's wrong '%s' should be '%s'",
                HexUtils.toHexString(transaction().mfcReader.getUid()),
                HexUtils.toHexString(uid)
            )
            log("NOTICE", formatUid, "", Date().time, sessionItem.sessionId, sessionItem.orderId)
            currentTag = null
            transaction().mfcReader.reinitialize()
        }
        return restoredNumber
    }

    fun getLiveData(): LiveData<MutableList<ExtendedTicketData>> = ticketsLiveData

    /**
     * Remembers each card's type under its UID in hex, in the stored "UIDs" setting. The setting
     * is kept as comma-separated key=value pairs, for example "04A1B2=troika,04C3D4=sc". It is
     * written back only when the type for this UID is new or has changed, and a null type does
     * nothing.
     */
    fun setCardType(type: MfcReadWriterImpl.CardType?) {
        if (type == null) return
        val prefs = DBHelper.prefs
        val map = HashMap(Utility.parseKeyValueMap(prefs.getSetting("UIDs", "") as String))
        val key = HexUtils.toHexString(transaction().getTagUid())
        val value = map[key]
        if (value == null || type.toString() != value) {
            try {
                map[key] = type.toString()
                prefs.editSettings().putString("UIDs", Joiner.on(',').withKeyValueSeparator('=').join(map)).apply()
            } catch (throwable: Throwable) {
                Timber.e(throwable)
            }
        }
    }

    fun getTicketList(): List<ExtendedTicketData> {
        return ticketsLiveData.value ?: ArrayList()
    }

    /**
     * When no card type is chosen yet and repair responses exist, the service is taken from the
     * repair response for the current sector. It uses the last ticket whose code matches that
     * sector's key, and that ticket's first available service. The method then selects the ticket
     * through setTicket and returns selectedTicket, which is an empty ticket when nothing matched.
     */
    fun selectAvailableTicket(): Tickets.AvailableTicket {
        if (paymentDetails.cardType.isEmpty() && transaction().sessionData.repairResponses.isNotEmpty()) {
            val sector: Int = transaction().sector
            val response = transaction().sessionData.repairResponses[sector]
            val key = Utility.mapKeyType(sector)
            val ticket = response?.clStatusResponse?.tickets
                ?.lastOrNull { it.ticketCode == key }
            if (ticket != null) {
                val availableServices = ticket.availableServices
                if (availableServices != null && availableServices.size > 0) {
                    val service = ticket.availableServices?.get(0)
                    paymentDetails.cardType = service?.serviceId.toString()
                    // This is a substring test on "2231, 4415", so "4415" matches. For those
                    // services, the amount comes from the value of an active ticket whose legacy
                    // code maps to 8, and the last such ticket wins.
                    if ("2231, 4415".contains(paymentDetails.cardType)) {
                        for (activeTicket in activeTickets) {
                            if (Utility.mapLegacyCode(activeTicket.ticketCode) == 8) {
                                paymentDetails.amount = activeTicket.value ?: "0.0"
                            }
                        }
                    } else {
                        // For other services the price range is zeroed first, so the amount
                        // becomes "0.0".
                        service?.priceMax = 0.0
                        service?.priceMin = 0.0
                        paymentDetails.amount = service?.priceMax.toString()
                    }
                    val finalTickets = availableTickets.filter { it.serviceId == paymentDetails.cardType }
                    if (finalTickets.isNotEmpty()) {
                        val first = finalTickets.first()
                        first.sectorName =
                            when (sector) {
                                1 -> getParam("sector1")
                                4 -> getParam("sector4")
                                7 -> getParam("sector7")
                                else -> getParam("sector8")
                            }
                        first.priceMin = paymentDetails.amount.toDouble()
                        first.priceMax = paymentDetails.amount.toDouble()
                    }
                }
            }
        }
        setTicket(paymentDetails.cardType, paymentDetails.amount)
        return selectedTicket
    }

    /**
     * Falls back from Firebase to HMS and then to None whenever the stored token for the current
     * provider is empty, saving each fallback in tokenProvider. Any provider other than Firebase
     * or HMS returns "".
     */
    fun getTokenSetting(): String {
        val provider = tokenProvider
        var tokenSetting = ""
        if (provider == "Firebase") {
            tokenSetting = DBHelper.prefs.getStored("firebase_token_setting", "") as String
            if (tokenSetting.isEmpty()) {
                tokenProvider = "HMS"
                return getTokenSetting()
            }
        } else if (provider == "HMS") {
            tokenSetting = DBHelper.prefs.getStored("hms_token_setting", "") as String
            if (tokenSetting.isEmpty()) {
                tokenProvider = "None"
                return getTokenSetting()
            }
        }
        return tokenSetting
    }

    /**
     * Takes hex characters 8 to 19, that is bytes 4 to 9, of block 15 as the card number. If that
     * block is null, it gives the ten-zero placeholder.
     */
    fun getCardNumberFromBlock(blocksData: Array<ByteArray?>): String {
        val block = blocksData[15]
        return if (block != null) HexUtils.toHexString(block).substring(8, 20) else "0000000000"
    }

    /**
     * From API 24 the first entry of the locale list is used; older versions use the deprecated
     * single locale.
     */
    fun updateLanguage(configuration: Configuration) {
        language =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.locales[0].language
            } else {
                @Suppress("DEPRECATION")
                configuration.locale.language
            }
    }

    /**
     * The opposite of isUidMismatch when a session is active; both are false without one.
     */
    val isCardUidMatch: Boolean
        get() = hasActiveSession() &&
                !transaction().isSectorDataChanged()

    /**
     * Applies the chosen locale and caps font scaling using the maxScaledDensity, maxFontScale,
     * maxSmallestScreenWidthDp and maxDensityDpi parameters. Empty parameters become 2.875, 1.0,
     * 345 and 500. With a fixed locale, the base context's configuration is returned unchanged.
     */
    fun setLocale(baseContext: Context, newLocale: String): Configuration {
        locale = if (newLocale.isEmpty()) getLocaleOrDefault() else newLocale
        var maxScaledDensity = getParam("maxScaledDensity")
        val maxFontScaleParam = getParam("maxFontScale")
        var maxSmallestScreenWidthDp = getParam("maxSmallestScreenWidthDp")
        var maxDensityDpi = getParam("maxDensityDpi")
        if (maxScaledDensity.isEmpty()) {
            maxScaledDensity = "2.875"
        }
        val maxFontScale = if (maxFontScaleParam.isEmpty()) "1.0" else maxFontScaleParam
        if (maxSmallestScreenWidthDp.isEmpty()) {
            maxSmallestScreenWidthDp = "345"
        }
        if (maxDensityDpi.isEmpty()) {
            maxDensityDpi = "500"
        }
        val appConfiguration = getAppContext().resources.configuration
        var configuration = baseContext.resources.configuration
        if (!TroikaSDK.isLocaleFixed) {
            Timber.tag("setLocale").d(
                "class %s; mLocale: %s; baseContext: %s ; configuration: %s ; appConfiguration: %s ; app locale: %s",
                baseContext.javaClass.name,
                locale,
                baseContext.resources.configuration.locales[0].language,
                configuration!!.locales[0].language,
                appConfiguration!!.locales[0].language,
                getAppContext().applicationContext.resources.configuration.locales[0].language
            )
            Timber.tag("setLocale").d(
                "class adjustFontScale %s ; maxFontScale: %s ; fontScale: %s ; density: %s ; smallestScreenWidthDp: %s ; densityDpi: %s",
                baseContext.javaClass.name,
                maxFontScale,
                configuration.fontScale,
                baseContext.resources.displayMetrics.density,
                configuration.smallestScreenWidthDp,
                configuration.densityDpi
            )
            // Works on a copy, so the base context's own configuration object is not changed by
            // the locale and font adjustments.
            val localized = Configuration(baseContext.resources.configuration)
            Utility.applyLocale(localized, getLocale(), localized.locales)
            configuration = Utility.adjustFontScale(
                baseContext,
                localized,
                maxScaledDensity.toFloat(),
                maxFontScale.toFloat(),
                maxSmallestScreenWidthDp.toInt(),
                maxDensityDpi.toInt()
            )
            Timber.tag("setLocale").d(
                "class %s; mLocale: %s; baseContext: %s ; configuration: %s ; appConfiguration: %s ; app locale: %s",
                baseContext.javaClass.name,
                locale,
                baseContext.resources.configuration.locales[0].language,
                configuration!!.locales[0].language,
                appConfiguration.locales[0].language,
                getAppContext().applicationContext.resources.configuration.locales[0].language
            )
            Timber.tag("setLocale").d(
                "class adjustFontScale %s ; maxFontScale: %s ; fontScale: %s ; density: %s ; smallestScreenWidthDp: %s ; densityDpi: %s",
                baseContext.javaClass.name,
                maxFontScale,
                configuration.fontScale,
                baseContext.resources.displayMetrics.density,
                configuration.smallestScreenWidthDp,
                configuration.densityDpi
            )
        }
        return configuration!!
    }

    val isUidMismatch: Boolean
        get() = hasActiveSession() &&
                transaction().isSectorDataChanged()

    /**
     * Requires an open session and a current tag whose id equals the transaction's tag UID.
     */
    fun hasActiveSession(): Boolean {
        return hasOpenSession() && currentTag?.id.contentEquals(transaction().getTagUid())
    }

    fun getFpsData(): FPSItem? {
        return fpsHelper.defaultItem
    }

    fun setDomainsRunnable(runnable: DelayedTask) {
        domainsHierarchy.pendingTask = runnable
    }

    open fun getTransactionType(): TransactionType {
        return transaction().sessionStatus.transactionType
    }

    /**
     * Selects the first available ticket with the given service and copies its formatted number
     * into extendedTicket and the transaction. An amount that does not parse, or a pending cancel,
     * returns at once and keeps the previous selection. An empty ticket list is logged, and it
     * resets the selection to an empty ticket just as a missing service does.
     */
    fun setTicket(service_id: String, amount: String) {
        val parsedAmount: Double
        try {
            parsedAmount = amount.toDouble()
        } catch (throwable: Throwable) {
            return
        }

        if (transaction().sessionStatus.isCancelRequested) {
            return
        }

        if (availableTickets.isEmpty()) {
            Timber.e(Exception("setTicket: AvailableTickets is null or empty!!! service_id = $service_id amount= $parsedAmount session_id = ${transaction().sessionId}"))
            log(
                "ERROR",
                "setTicket: AvailableTickets is null or empty!!!",
                "",
                Date().time,
                transaction().sessionId,
                transaction().paymentDetails.orderNumber
            )
        } else {
            val finalTickets =
                availableTickets.filter { it.serviceId == service_id }
            if (finalTickets.isNotEmpty()) {
                selectedTicket = finalTickets.first()

                // The ticket number is zero-padded and then formatted before it is compared with
                // the card number already held, so only a real change writes it to the
                // transaction.
                val ticketNumber = String.format("%s", selectedTicket.ticketNo)
                val trCardNumber: String = Utility.formatCardNumber(
                    Utility.padWithZeros(
                        ticketNumber
                    )
                )

                if (extendedTicket.cardNumber != trCardNumber) {
                    extendedTicket.cardNumber = trCardNumber
                    transaction().cardNumber =
                        trCardNumber
                }

                // Only after a ticket has been written, and only when the ticket body has
                // services, is the description replaced. It takes the first description entry of
                // the first service.
                if (isPurseBalanceEnabled && transaction().sessionData.ticketBody.service.isNotEmpty()) {
                    val param = transaction().sessionData.ticketBody.service[0].desc[0]
                    val value: String
                    // For these two services the value is shown as a whole number. For example,
                    // "150.5" becomes "150" with DecimalFormat("0"), which rounds half-even. A
                    // value that does not parse is logged and shown as it is.
                    if (listOf("2231", "4415").contains(service_id)) {
                        value = try {
                            getFormattedString(
                                "troika_app_detail_purse_balance",
                                DecimalFormat("0").format(param.value.toDouble())
                            )
                        } catch (throwable: Throwable) {
                            Timber.e(throwable, param.value)
                            getFormattedString(
                                "troika_app_detail_purse_balance",
                                param.value
                            )
                        }
                    } else {
                        value = param.name + ": " + param.value
                    }
                    selectedTicket.ticketDesc = value
                }

                return
            }
        }
        selectedTicket = Tickets.AvailableTicket()
    }

    /**
     * Adds one entry per ticket sector that is not already in the map, so the first ticket seen
     * for a sector wins. Sectors 1, 4 and 7 get card images; sector 8 is the purse, and any other
     * sector is skipped. The validity date is set to the moment of the call.
     */
    fun fillTicketsData(
        ticketsData: ConcurrentHashMap<Int, ExtendedTicketData>,
        ticketList: List<Tickets.Ticket>,
    ) {
        for (ticket in ticketList) {
            val sector = Utility.mapLegacyCode(ticket.ticketCode)
            if (!ticketsData.containsKey(sector)) {
                val data = ExtendedTicketData()
                data.ticketSector = sector
                data.cardNumber = ticket.ticketNo
                data.cardValidThru = Date()
                data.lastTransitDate = null
                if (sector != 1 && sector != 4 && sector != 7) {
                    if (sector != 8) {
                        continue
                    }
                    data.ticketImage = "TicketPurse"
                    // For the purse, only the first active ticket's name and description are used,
                    // and its limit flag is cleared.
                    for (i in ticket.activeTickets.indices) {
                        val activeTicket = ticket.activeTickets[i]
                        if (i == 0) {
                            data.ticketName = activeTicket.ticketName
                            data.ticketBalance = activeTicket.desc
                            data.isHasLimit = false
                        }
                    }
                    ticketsData[sector] = data
                    continue
                }
                val ticketImg = when (sector) {
                    4 -> "TicketTAT"
                    7 -> "TicketEdiniy"
                    else -> "TicketSK"
                }
                data.ticketImage = ticketImg
                // The last active ticket becomes the current one. Each earlier ticket overwrites
                // the "next" fields, so with active tickets A, B and C the current ticket is C and
                // the next is B.
                for (i in ticket.activeTickets.indices) {
                    val activeTicket = ticket.activeTickets[i]
                    if (i == ticket.activeTickets.size - 1) {
                        data.ticketName = activeTicket.ticketName
                        data.ticketDesc = activeTicket.desc
                        data.ticketLimit = 0
                    } else {
                        data.isHasNextTicket = true
                        data.nextImage = ticketImg
                        data.nextTicketName = activeTicket.ticketName
                        data.nextTicketDesc = activeTicket.desc
                        data.nextTicketInfo = ""
                    }
                }
                ticketsData[sector] = data
            }
        }
    }

    /**
     * Stamps the given number as rawCardNumber on every entry with a valid card number. It then
     * prefers the sector 8 entry unless TroikaSDK.ignorePurseTicket is set, then sector 1.
     * Otherwise it takes the last valid entry the iteration reached; ConcurrentHashMap gives no
     * fixed order. With no valid entry it returns a new empty ticket.
     */
    fun findTicketBySk(
        ticketsData: ConcurrentHashMap<Int, ExtendedTicketData>,
        skNumber: String,
    ): ExtendedTicketData {
        var ticketData = ExtendedTicketData()
        var ticketSC: ExtendedTicketData? = null
        var ticketTroika: ExtendedTicketData? = null
        if (ticketsData.isNotEmpty()) {
            for ((_, value) in ticketsData) {
                if (isValidTroikaCard(value.cardNumber)) {
                    value.rawCardNumber = skNumber
                    if (value.ticketSector == 8) {
                        ticketSC = value
                    }
                    if (value.ticketSector == 1) {
                        ticketData = value
                        ticketTroika = ticketData
                        continue
                    }
                    ticketData = value
                }
            }
        }
        if (ticketSC != null && !TroikaSDK.ignorePurseTicket) {
            ticketData = ticketSC
        } else if (ticketTroika != null) {
            ticketData = ticketTroika
        }
        return ticketData
    }

    /**
     * The list is sorted by sector before it is posted through handler, so observers receive
     * tickets in ascending sector order, for example 1, 4, 7, 8.
     */
    fun postTickets(ticketsData: ConcurrentHashMap<Int, ExtendedTicketData>) {
        if (ticketsCache.isEmpty()) ticketsCache.putAll(ticketsData)
        val ticketsList = ArrayList(ticketsData.values)
        ticketsList.sort()
        handler.post { ticketsLiveData.value = ticketsList }
    }

    /**
     * Returns the name of the first available ticket whose non-empty service id equals the one
     * given. A pending cancel or no match gives "", and an empty list is also logged as an error.
     */
    fun getTicketName(serviceID: String): String {
        if (transaction().sessionStatus.isCancelRequested) {
            return ""
        }

        if (availableTickets.isEmpty()) {
            Timber.e(Exception("getTicketName for serviceID " + serviceID + ":AvailableTickets is null or empty!!! session_id = " + transaction().sessionId))
            log(
                "ERROR",
                "getTicketName for serviceID " + serviceID + ": AvailableTickets is null or empty!!!",
                "",
                Date().time,
                transaction().sessionId,
                transaction().paymentDetails.orderNumber
            )
        } else {
            for (ticket in availableTickets) {
                if (ticket.serviceId.isEmpty() || ticket.serviceId != serviceID) {
                    continue
                }
                return ticket.name
            }
        }
        return ""
    }

    /**
     * Orders by ascending sector number by subtraction. That is safe here because sector numbers
     * are small.
     */
    fun MutableList<ExtendedTicketData>.sort() {
        sortWith { ticket1: ExtendedTicketData, ticket2: ExtendedTicketData ->
            ticket1.ticketSector - ticket2.ticketSector
        }
    }

    /**
     * A session counts as open once it has a session id but no order number yet.
     */
    fun hasOpenSession(): Boolean {
        return transaction().sessionId.isNotEmpty() && transaction().paymentDetails.orderNumber.isEmpty()
    }

    fun startCardReading() {
        transaction().isReadingEnabled = true
    }

    val cardNumber: String
        get() = if (extendedTicket.cardNumber.isEmptyCardNumber()) "" else extendedTicket.cardNumber

    /**
     * Reading may continue only when the transaction is paid, a tag is present and the transaction
     * is not blocked; any other combination gives true.
     */
    fun stopCardReading(): Boolean {
        return transaction().sessionStatus.transactionStatus != TransactionStatus.Payed || currentTag == null || transaction().isBlocked
    }

    /**
     * Compares the read percent from sessionStatus with 80. For example, 75 gives true and 80
     * gives false.
     */
    fun isBelowThreshold(): Boolean {
        return sessionStatus < 80
    }

    fun formatDate(timestamp: Long): String {
        if (historyDateFormat.isEmpty()) {
            historyDateFormat = getParam("history_item_created_date_format")
        }
        return DateFormat.format(historyDateFormat, Date(timestamp)).toString()
    }

    /**
     * Marks the session inactive, and clears the transaction id and date only when no session
     * token is left.
     */
    fun finishSession() {
        transaction().sessionStatus.isActive = false
        if (isSessionIdEmpty) {
            clearPaymentEmail()
        }
    }

    /**
     * Computed on each access from the reader's current blocks, card type and key types, so it
     * rises as more sectors are read.
     */
    val sessionStatus: Int
        get() = transaction().mfcReader.let { Utility.calculateReadPercent(it.getBlocksData(), it.getCardType(), it.getKeyTypes()) }

    fun stopCardReadingFlag() {
        transaction().isReadingEnabled = false
    }

    /**
     * Polls every 100 ms until the kept tickets list is non-empty, and then reports true through
     * handler. Each poll runs on a new single-thread executor, and the method has no limit on how
     * many polls it makes.
     */
    fun waitForTicketsAndNotify(callback: SalePoint.SalePointCallback<Boolean>) {
        if (tickets.tickets.isNotEmpty()) {
            handler.post { callback.onResult(true) }
        } else {
            handler.postDelayed({
                val executor = Executors.newSingleThreadExecutor()
                executor.submit {
                    waitForTicketsAndNotify(callback)
                }
                executor.shutdown()
            }, 100L)
        }
    }

    val isPurseBalanceEnabled: Boolean
        get() = transaction().sessionStatus.transactionStatus == TransactionStatus.TicketWritten

    /**
     * Shows the item count as the launcher badge when there are feedback items, and removes the
     * badge when there are none. Errors from the badge library are ignored.
     */
    fun loadFeedbackItems() {
        loadSimpleFeedbackItems(object : FeedbackDataSource.LoadSimpleFeedbackItemsCallback {
            override fun onLoaded(feedbackItems: List<*>) {
                feedbackPending = true
                try {
                    ShortcutBadger.applyCount(getAppContext(), feedbackItems.size)
                } catch (ignored: Throwable) {
                }
            }

            override fun onEmpty() {
                feedbackPending = false
                try {
                    ShortcutBadger.removeCount(getAppContext())
                } catch (ignored: Throwable) {
                }
            }
        })
    }

    /**
     * Refreshes the companion switches and limits from stored settings and config parameters, and
     * then updates the domain hierarchy. The read/write feature flag is set later, when the device
     * check calls back.
     */
    fun loadSettings() {
        payType = DBHelper.prefs.getSetting("payType", false) as Boolean
        bankErrorIgnored = DBHelper.prefs.getSetting("bankErrorIgnored", false) as Boolean

        checkHaveReadWriteFeature(object : SDKService.DeviceCheckCallback {
            override fun onDeviceCheck(data: Boolean) {
                haveReadWriteFeature = DBHelper.prefs.getSetting("haveReadWriteFeature", data) as Boolean
            }
        })

        readType = DBHelper.prefs.getSetting("readType", true) as Boolean
        recovery = DBHelper.prefs.getSetting("recovery", true) as Boolean

        breakCard = DBHelper.prefs.getSetting("breakCard", false) as Boolean
        breakCardType = DBHelper.prefs.getSetting("breakCardType", false) as Boolean

        confirmExTest = DBHelper.prefs.getSetting("confirmExTest", false) as Boolean
        disruptionCancelExTest = DBHelper.prefs.getSetting("disruptionCancelExTest", false) as Boolean
        disruptionConfirmExTest = DBHelper.prefs.getSetting("disruptionConfirmExTest", false) as Boolean

        keyType = DBHelper.prefs.getSetting("keyType", false) as Boolean

        // A stored "backend" setting overrides the backend string; any literal " + " sequences
        // (with the quotes) are then removed from the template.
        Constants.urlTemplate = (DBHelper.prefs.getSetting("backend", getFormattedString("backend", Constants.urlTemplate)) as String)
            .replace("\" + \"", "")
        forceRestartManufacturers =
            getParam("mfc_force_restart_manufacturers")
                .run {
                    ifEmpty {
                        "all"
                    }
                }

        // The stored MIN_PRICE setting wins, then the parameter; an empty result becomes "10",
        // which is then parsed as a double.
        minPrice = DBHelper.prefs.getSetting("MIN_PRICE", getParam("MIN_PRICE")).toString().run {
            ifEmpty { "10" }
        }.toDouble()

        val readAttemptsParam =
            getParam("ReadAttempts")
        readAttempts = try {
            (DBHelper.prefs.getSetting("read_count",
                if (readAttempts == 0) {
                    if (readAttemptsParam.isEmpty()) "5" else readAttemptsParam
                } else {
                    readAttempts.toString()
                }) as String).toInt()
        } catch (e: Exception) {
            Timber.e(
                e,
                "ReadAttempts: %s, param ReadAttempts: %s, shared value read_count: %s ",
                readAttempts,
                readAttemptsParam,
                DBHelper.prefs.getSetting("read_count", "")
            )
            5
        }

        readAttemptsBeforeFeedback =
            readIntegerParam("ReadAttemptsBeforeFeedback", "ReadAttemptsBeforeFeedback", readAttemptsBeforeFeedback)
        authAttempts = readIntegerParam("auth_count", "AuthAttempts", authAttempts)
        keepAliveHttpTimeout =
            readIntegerParam("keepALiveHTTPTimeout", "keepALiveHTTPTimeout", keepAliveHttpTimeout)
        keepAliveTimeoutCoefficient = readIntegerParam(
            "keepALiveHTTPTimeoutCoefficient",
            "keepALiveHTTPTimeoutCoefficient",
            keepAliveTimeoutCoefficient
        )
        maxIterations = readIntegerParam("maxIteration", "maxIteration", 0)
        httpTimeout = readIntegerParam("HTTPTimeout", "HTTPTimeout", 0)
        fpsNextTry = readIntegerParam("fps_next_try", "fps_next_try", 0)
        readCardDataTimeout = readIntegerParam(
            "read_card_data_timeout",
            "read_card_data_timeout",
            getAppContext().resources.getInteger(R.integer.read_card_data_timeout)
        )
        // Both lines throw when their parameter is empty or not valid: toInt needs a number, and
        // valueOf needs a ShowDialog name.
        serverUnavailableIncrement = getParam("server_unavailable_increment").toInt()
        showDialog = ShowDialog.valueOf(getParam("ticket_back_pressed_show"))

        sectorFlags = (DBHelper.prefs.getSetting("sectors", "true;true;true;true;true;true;true;true;true") as String).split(
            ";".toRegex()
        ).dropLastWhile { it.isEmpty() }.toTypedArray()
        val json = getParam("check_purse_balance")
        try {
            checkPurseBalance = JSONArray(json)
        } catch (ignored: JSONException) {
            Timber.e(ignored, json)
        }
        // Splits serverIP on commas without trimming, so "a, b" yields "a" and " b".
        Constants.ipAddresses = getParam("serverIP").split(",")
        val defaultExpiryDate = getParam("default_expiry_date")
        if (defaultExpiryDate.isNotEmpty()) {
            expiryMonth =
                defaultExpiryDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toInt()
            expiryYear =
                defaultExpiryDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[1].toInt()
        }
        // The hierarchy loads from the remote "domain_hierarchy" when none is known yet; the state
        // comes from the stored "domain_state".
        domainsHierarchy.updateDomains()
    }

    /**
     * Copies the payer's fields from the other details into this helper's, writing only fields
     * that differ. The ticket number is always synced to cardNumber. The other object's
     * paymentAllowed is set from payType.
     */
    fun updatePaymentDetails(otherPaymentData: PaymentDetails) {
        if (paymentDetails.ticketNo != cardNumber) {
            paymentDetails.ticketNo = cardNumber
        }
        if (paymentDetails.email != otherPaymentData.email) {
            paymentDetails.email = otherPaymentData.email
        }
        if (paymentDetails.amount != otherPaymentData.amount) {
            paymentDetails.amount = otherPaymentData.amount
        }
        if (paymentDetails.paymentTitle != otherPaymentData.paymentTitle) {
            paymentDetails.paymentTitle = otherPaymentData.paymentTitle
        }
        if (paymentDetails.cardToken != otherPaymentData.cardToken) {
            paymentDetails.cardToken = otherPaymentData.cardToken
        }
        if (paymentDetails.receiptNumber != otherPaymentData.receiptNumber) {
            paymentDetails.receiptNumber = otherPaymentData.receiptNumber
        }
        if (paymentDetails.description != otherPaymentData.description) {
            paymentDetails.description = otherPaymentData.description
        }
        if (paymentDetails.cardType != otherPaymentData.cardType) {
            paymentDetails.cardType = otherPaymentData.cardType
        }
        if (paymentDetails.cardExpiry != otherPaymentData.cardExpiry) {
            paymentDetails.cardExpiry = otherPaymentData.cardExpiry
        }
        if (paymentDetails.cardId != otherPaymentData.cardId) {
            paymentDetails.cardId = otherPaymentData.cardId
        }
        if (paymentDetails.paymentTypeIds != otherPaymentData.paymentTypeIds) {
            paymentDetails.paymentTypeIds = otherPaymentData.paymentTypeIds
        }

        otherPaymentData.paymentAllowed = payType
    }

    // Timeouts and user cancels are replaced by the error the transaction kept earlier.
    fun isReplaceableException(ex: Exception?): Boolean {
        return "TimeOutException, UserException".contains(getExceptionName(ex)) &&
                transaction().sessionStatus.hasException
    }

    /**
     * Swaps a timeout or user cancel for the exception the transaction kept. Depending on the
     * exception it records a history entry, and some types also store the error on the
     * transaction. When send is true, it clears tickets after a cancel and posts the error to the
     * callback.
     */
    fun handleException(e: Exception, callback: SDKService.Callback, send: Boolean) {
        var error = e
        if (isReplaceableException(e)) {
            error = transaction().sessionStatus.lastException!!
        }
        val exceptionData = describeException(error)
        // Names listed in the first branch produce neither history nor logging; the remaining
        // branches save history with a numeric operation code for the exception type.
        when (getExceptionName(error)) {
            "TroikaNoAvailableTicketException",
            "TransactionCanceledException",
            "ServerErrorException",
            "CheckUserDataException",
            "UserWaitException",
            "TroikaWrongCardException",
            "TroikaDataChangedException",
            "ReadCardException",
            "UserException",
            "CancelPurchaseException",
            "WasWriteException",
            "TimeOutException",
            "PaymentRecurrentException",
            -> {
            }

            "TroikaControlReadException" -> {
                transaction().sessionStatus.updateException(error)
                saveHistory(getExtendedTicketNumber(), 11, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)
            }

            "TroikaErrorException" ->
                saveHistory(getExtendedTicketNumber(), 33, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

            "NetworkException" -> {
                // Adapter, internet and server failure kinds each map to their own operation code.
                // Any other kind records no history.
                val networkException = error as NetworkException
                when (networkException.typeError) {
                    NetworkException.TypeError.adapters_turned_off ->
                        saveHistory(getExtendedTicketNumber(), 14, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

                    NetworkException.TypeError.internet_unavailable ->
                        saveHistory(getExtendedTicketNumber(), 17, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

                    NetworkException.TypeError.top_up_service_not_responding,
                    NetworkException.TypeError.top_up_server_not_responding,
                    ->
                        saveHistory(getExtendedTicketNumber(), 16, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

                    NetworkException.TypeError.top_up_server_temporary_unavailable ->
                        saveHistory(getExtendedTicketNumber(), 18, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

                    NetworkException.TypeError.top_up_server_unavailable,
                    NetworkException.TypeError.others,
                    ->
                        saveHistory(getExtendedTicketNumber(), 15, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)

                    else -> {
                    }
                }
            }

            "TroikaWriteException" -> {
                transaction().sessionStatus.updateException(error)
                saveHistory(getExtendedTicketNumber(), 10, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)
            }

            "TroikaComparisonException" -> {
                transaction().sessionStatus.updateException(error)
                saveHistory(getExtendedTicketNumber(), 12, domainsHierarchy.currentDc, transaction().paymentDetails.amount, exceptionData = exceptionData)
            }

            else -> {
                Timber.e(error, "unknown error")
                if (transaction().sessionStatus.hasException && e !== transaction().sessionStatus.lastException && transaction().sessionStatus.lastException != null) {
                    handleException(transaction().sessionStatus.lastException!!, callback, send)
                    return
                }
            }
        }
        if (send) {
            clearTicketsIfNeeded()
            val finalError = error
            handler.post { callback.onError(finalError) }
        }
    }

    fun isFeedbackPending(): Boolean {
        return feedbackPending
    }

    /**
     * Runs on a background thread. Invalid problematic_devices_settings JSON answers with the
     * stored haveReadWriteFeature value, posted through handler. Otherwise the stored
     * problematic-device flag is loaded, the check-done flag is reset, and the check goes to
     * salePoint with a callback holding the parsed list.
     */
    fun checkHaveReadWriteFeature(deviceCheckCallback: SDKService.DeviceCheckCallback) {
        val executor = Executors.newSingleThreadExecutor()
        executor.submit {
            problematicDevicesMessage = getParam("problematic_devices_about_message")
            val settings = getParam("problematic_devices_settings")
            val problematicDevices = try {
                JSONArray(settings)
            } catch (e: JSONException) {
                handler.post {
                    deviceCheckCallback.onDeviceCheck(DBHelper.prefs.getSetting("haveReadWriteFeature", false) as Boolean)
                }
                return@submit
            }
            problematicDevice = DBHelper.prefs.getStored("isProblematicDevice", false) as Boolean
            problematicCheckDone = false
            salePoint.checkReadWriteFeature(HaveReadWriteFeatureCallback(problematicDevices, this@TroikaSDKHelper, deviceCheckCallback))
        }
        executor.shutdown()
    }

    /**
     * True only when a package name is configured and that package has a launch intent.
     */
    fun isAppInstalled(): Boolean {
        val packageName = DBHelper.defPreferences.intentPackageName
        val packageManager = getAppContext().packageManager
        return packageName.isNotEmpty() && packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * The ten-zero placeholder from restoreSession means no restored number; a pending cancel also
     * gives false.
     */
    fun hasRestoredNumber(): Boolean {
        return transaction().restoredNumber != "0000000000" && !transaction().sessionStatus.isCancelRequested
    }

    fun isLimitedService(service_id: String): Boolean {
        return Utility.listsServiceId(getParam("limitedServices"), service_id)
    }

    /**
     * A re-record that was never paid is turned back into a replenishment.
     */
    fun fixTransactionType() {
        if (transaction().sessionStatus.transactionType == TransactionType.ReRecord && transaction().sessionStatus.transactionStatus != TransactionStatus.Payed) {
            transaction().sessionStatus.transactionType = TransactionType.Replenishment
        }
    }

    val isSessionIdEmpty: Boolean
        get() = transaction().paymentDetails.sessionToken.isEmpty()

    /**
     * Runs only while the type is still unknown. The first match wins, in the order: free, card,
     * Google Pay, Samsung Pay, recurrent, FPS, then client bank. With no match the type stays
     * unknown.
     */
    fun detectPaymentType() {
        if (paymentDetails.paymentType == PaymentDetails.PaymentType.unknown) {
            var result = PaymentDetails.PaymentType.unknown
            val amount = paymentDetails.amount
            // The whole amount must match "0.+" with "." as any character. So "0.0" and "0.00"
            // count as free, "0" does not, and "10.0" does not.
            if (Regex("0.+").matches(amount)) {
                result = PaymentDetails.PaymentType.free
            } else if (paymentDetails.paymentTitle.isNotEmpty()) {
                result = PaymentDetails.PaymentType.cardPay
            } else if (paymentDetails.cardRecurrentOrders.isNotEmpty()) {
                result = PaymentDetails.PaymentType.googlePay
            } else if (paymentDetails.cardLabel.isNotEmpty()) {
                result = PaymentDetails.PaymentType.samsungPay
            } else if (paymentDetails.cardId.isNotEmpty()) {
                result = PaymentDetails.PaymentType.recurrentPay
            } else if (paymentDetails.fpsData.bankPackage.isNotEmpty()) {
                result = PaymentDetails.PaymentType.fps
            } else if (clientBankPayAllowed) {
                result = PaymentDetails.PaymentType.clientBankPay
            }
            if (paymentDetails.paymentType != result) {
                paymentDetails.paymentType = result
            }
        }
    }

    val isNotWriteable: Boolean
        get() = !transaction().isBlocked

    fun isTagAvailable(tagFromIntent: Tag?): Boolean {
        return tagFromIntent != null || useTestCardData()
    }

    /**
     * The threshold comes from the stored write_problem_count setting or its parameter, and must
     * parse as an Int. The breakCard setting forces true.
     */
    fun isWriteProblemLimit(): Boolean {
        return (transaction().sessionData.writeCount
                >= (DBHelper.prefs.getSetting(
            "write_problem_count",
            getParam("write_problem_count")
        ) as String).toInt()) || breakCard
    }

    /**
     * Returns true, and logs, only when there is no tag and test card data is off; that is the
     * opposite of isTagAvailable.
     */
    fun logOfflineRead(tagFromIntent: Tag?): Boolean {
        if (tagFromIntent == null && !useTestCardData()) {
            Timber.tag("offline_read_log")
                .d("tagFromIntent == null && !useTestCardData()")
            return true
        }
        return false
    }

    /**
     * A re-record needs a re-read unless a cancel is pending; a write requirement needs one in
     * every case.
     */
    fun isReReadForTroikaRequired(): Boolean {
        return (!transaction().sessionStatus.isCancelRequested
                && transaction().sessionStatus.transactionType == TransactionType.ReRecord) || transaction().sessionStatus.isWriteRequired
    }

    /**
     * Looks for any card stored with type "sc" in the UID map that setCardType keeps.
     */
    fun hasScCard(): Boolean {
        val cards = HashMap(
            Utility.parseKeyValueMap(
                DBHelper.prefs.getSetting(
                    "UIDs",
                    ""
                ) as String
            )
        )
        return cards.containsValue("sc")
    }

    val isConfirmExTest: Boolean
        get() = confirmExTest

    fun clearPaymentEmail() {
        paymentDetails.transactionId = ""
        paymentDetails.transactionDate = ""
    }

    val isFinished: Boolean
        get() = transaction().sessionStatus.isFinished

    /**
     * Clears tickets only after a cancel, and only when the cache holds something.
     */
    fun clearTicketsIfNeeded() {
        if (transaction().sessionStatus.isCancelRequested && ticketsCache.isNotEmpty()) {
            clearTickets()
        }
    }

    val isCardReadCancelled: Boolean
        get() = transaction().sessionStatus.isCancelRequested

    /**
     * The LiveData's list is cleared in place; no new value is set on the LiveData.
     */
    fun clearTickets() {
        ticketsCache.clear()
        getLiveData().value?.clear()
    }

    val isRecovering: Boolean
        get() = transaction().sessionStatus.isRecoveryNeeded

    /**
     * A SamsungPayment is created, and then an error is reported at once through the callback.
     */
    fun startSamsungPay(spCallback: SDKService.SPCallback) {
        samsungPayment = SamsungPayment(getAppContext(), payType)
        spCallback.onError(PaymentRecurrentException("can't create SPay"))
    }

    val isReadOnly: Boolean
        get() = transaction().sessionStatus.transactionStatus == TransactionStatus.Payed

    /**
     * Updates language from the new configuration and reapplies the current locale to the
     * application context.
     */
    fun applyConfiguration(newConfig: Configuration): Configuration {
        updateLanguage(newConfig)
        return setLocale(getAppContext(), locale)
    }

    /**
     * Parses only the sectors that matter for the card type: troika uses 4, 7 and 8; sc uses 1 and
     * 4; either podoroznik type uses 7 and 8; any other type uses 1, 4, 7 and 8. A sector that
     * fails to parse is logged and left out of the map instead of failing the whole read.
     */
    fun parseBlocks(blockData: Array<ByteArray?>): ConcurrentHashMap<Int, ExtendedTicketData> {
        val result = ConcurrentHashMap<Int, ExtendedTicketData>()
        val activeSectors =
            if (cardType == MfcReadWriterImpl.CardType.troika) intArrayOf(4, 7, 8)
            else if (cardType != MfcReadWriterImpl.CardType.podoroznik && cardType != MfcReadWriterImpl.CardType.podoroznik_shortened) {
                if (cardType == MfcReadWriterImpl.CardType.sc) intArrayOf(1, 4) else intArrayOf(1, 4, 7, 8)
            } else intArrayOf(7, 8)

        for (sector in activeSectors) {
            var dump: ByteArray? = blockData[sector]
            if (dump == null) {
                // A missing sector is parsed as 128 hex zeros, that is 64 zero bytes, only on a
                // problematic device when readType is false. Otherwise it is skipped.
                if (!problematicDevice || readType) {
                    continue
                }
                dump = HexUtils.fromHexString("0".repeat(128))
            }
            val cardFactory = TroikaCardFactory(dump)
            if (sector != 1 && sector != 4 && sector != 7) {
                if (sector == 8) {
                    try {
                        val ticketData = ExtendedTicketData()
                        val cardData = cardFactory.createCard(sector, remoteConfig)
                        ticketData.ticketSector = cardData.sectorNumber
                        ticketData.cardNumber = cardData.cardNumber
                        ticketData.cardValidThru = cardData.cardValidThru
                        ticketData.ticketImage = cardData.ticketImage
                        ticketData.ticketName = cardData.ticketName
                        val scBalance: String = cardData.balance
                        // The purse balance is checked against the limit for the block's format
                        // code. An oversized balance clears the cached sector 8 read and throws,
                        // and the catch below logs the error and omits the purse.
                        val formatCode = TroikaCardFactory.readFormatCode(dump)
                        val balance = scBalance.toInt()
                        if (!Utility.isAmountWithinLimit(formatCode, balance)) {
                            transaction().sessionData.readSectors[8] = null
                            throw ReadCardException(
                                "format " + Integer.toHexString(formatCode) + ". Too big sum of balance: " + balance +
                                        " from data: " + HexUtils.toHexString(dump) + " (" + checkPurseBalance + ")",
                                0
                            )
                        }
                        ticketData.ticketBalance = scBalance
                        ticketData.isHasLimit = cardData.hasLimit
                        ticketData.lastTransitDate = cardData.lastTransitDate
                        ticketData.lastTripValidator = cardData.lastTripValidator
                        ticketData.lastTripTransport = cardData.lastTransportType
                        result[sector] = ticketData
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            } else {
                try {
                    val ticketData = ExtendedTicketData()
                    // Sectors 1, 4 and 7 must build a TroikaCardExtended; any other card type
                    // fails the cast and is dropped by the catch.
                    val card = cardFactory.createCard(sector, remoteConfig) as TroikaCardExtended
                    ticketData.ticketSector = card.sectorNumber
                    ticketData.cardNumber = card.cardNumber
                    ticketData.cardValidThru = card.cardValidThru
                    ticketData.cardStatus = card.cardStatus
                    ticketData.ticketImage = card.ticketImage
                    ticketData.ticketName = card.ticketName
                    ticketData.ticketBalance = card.balance
                    ticketData.ticketDesc = card.ticketDesc
                    ticketData.ticketFrom = card.ticketFrom
                    ticketData.ticketTo = card.ticketTo
                    ticketData.isHasLimit = card.hasLimit
                    ticketData.isHasTicketAvailable = card.isActive
                    ticketData.ticketInfo = card.ticketInfo
                    ticketData.ticketLimit = card.ticketLimit
                    ticketData.isHasNextTicket = card.hasNextTicket
                    ticketData.nextImage = card.nextImage
                    ticketData.nextTicketName = card.nextTicketName
                    ticketData.nextTicketDesc = card.nextTicketDesc
                    ticketData.nextTicketInfo = card.nextTicketInfo
                    ticketData.lastTripValidator = card.lastTripValidator
                    ticketData.lastTripTransport = card.lastTransportType
                    ticketData.lastTransitDate = card.lastTransitDate
                    result[sector] = ticketData
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
        return result
    }

    /**
     * Matches by bank package name; a null id finds only items whose package is null.
     */
    fun getFpsDataFor(bankFpsId: String?): FPSItem? {
        return fpsHelper.fpsAppList.firstOrNull { it.bankPackage == bankFpsId }
    }

    fun isFpsAvailable(): Boolean {
        return fpsHelper.getFpsAppList().isNotEmpty()
    }

    fun getExtendedTicketNumber(): String {
        return extendedTicket.rawCardNumber
    }

    /**
     * Uses the test wallet environment when payType is set, and production otherwise. A ready
     * answer of true posts onSuccess, while a failed task or an ApiException posts onError. A
     * ready answer of false posts nothing. Without a request JSON, onError("") is called on the
     * calling thread.
     */
    fun checkGooglePay(gpCallback: SDKService.GPCallback) {
        paymentsClient = Wallet.getPaymentsClient(
            getAppContext(),
            Wallet.WalletOptions.Builder().setEnvironment(
                if (payType)
                    WalletConstants.ENVIRONMENT_TEST
                else
                    WalletConstants.ENVIRONMENT_PRODUCTION
            )
                .build()
        )
        val isReadyToPayJson: JSONObject? = GooglePayment.isReadyToPayRequest()
        if (isReadyToPayJson != null && paymentsClient != null) {
            val request: IsReadyToPayRequest =
                IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            val task = paymentsClient!!.isReadyToPay(request)
            task.addOnCompleteListener { taskOnComplete ->
                try {
                    if (taskOnComplete.isSuccessful) {
                        val result: Boolean =
                            taskOnComplete.getResult(ApiException::class.java)!!
                        if (result) {
                            handler.post { gpCallback.onSuccess() }
                        }
                    } else {
                        Timber.e(taskOnComplete.exception)
                        handler.post { gpCallback.onError(taskOnComplete.exception?.message ?: "") }
                    }
                } catch (exception: ApiException) {
                    Timber.e(exception)
                    handler.post { gpCallback.onError(exception.message ?: "") }
                }
            }
            return
        }
        gpCallback.onError("")
    }

    val cardType: MfcReadWriterImpl.CardType
        get() = transaction().sessionData.cardType

    /**
     * Falls back to "ru" and keeps it in language until updateLanguage sets another.
     */
    fun getLocaleOrDefault(): String {
        if (language.isEmpty()) {
            language = "ru"
        }
        return language
    }

    fun getDeviceInfo(): DeviceInfo {
        return transaction().deviceInfo
    }

    /**
     * Includes the stack trace of the cause, or of the exception itself when it has no cause, only
     * when save_stack_trace_to_history parses as true; otherwise only the message is kept.
     */
    fun describeException(e: Throwable?): String {
        if (e == null) {
            return ""
        }
        return if (getParam("save_stack_trace_to_history").toBoolean()) {
            val cause = e.cause ?: e
            String.format("message: %s, stack trace: \n %s", e.message, cause.stackTraceToString())
        } else {
            String.format("message: %s", e.message)
        }
    }

    /**
     * Creates a SamsungPayment and then reports at once that Samsung Pay is not ready.
     */
    fun checkSamsungPay(spCallback: SDKService.SPCallback) {
        samsungPayment = SamsungPayment(getAppContext(), payType)
        spCallback.onReady(false)
    }

    /**
     * Seven lines, one value per line, in this order: tag UID in hex, card number, error code,
     * ticket name, card type, domain index, amount.
     */
    fun buildSummary(): String {
        val errorCode = Utility.toErrorCode(transaction().sessionStatus.lastException)
        val uid = HexUtils.toHexString(transaction().getTagUid())
        val number = cardNumber
        val ticketName = extendedTicket.ticketName
        val type = cardType
        val domainIndex = domainsHierarchy.currentDc
        val amount = paymentDetails.amount
        return """
               $uid
               $number
               $errorCode
               $ticketName
               $type
               $domainIndex
               $amount
               """.trimIndent()
    }

    fun getFpsList(): List<FPSItem> {
        return fpsHelper.getFpsAppList()
    }

    /**
     * On success, returns the paymentMethodData object and stores the wallet's email, falling back
     * to the entered email when the wallet gives none. Result code 1 only logs the status, and
     * every other outcome returns an empty object.
     */
    fun parsePaymentResult(resultCode: Int, data: Intent): JSONObject {
        if (resultCode == Activity.RESULT_OK) {
            val paymentData: PaymentData = PaymentData.getFromIntent(data)!!
            val paymentInformation: String = paymentData.toJson()
            try {
                val paymentJson = JSONObject(paymentInformation)
                val paymentMethodData = paymentJson.getJSONObject("paymentMethodData")
                val gPayEmail = paymentJson.optString("email", paymentDetails.email)
                paymentDetails.payerEmail = gPayEmail!!
                return paymentMethodData
            } catch (e: JSONException) {
                Timber.e(e)
            }
        } else if (resultCode == 1) {
            val status = AutoResolveHelper.getStatusFromIntent(data)!!
            Timber.d(status.toString())
        }
        return JSONObject()
    }

    /**
     * The stored setting wins. Its default is defValue when that is non-zero or when the parameter
     * is empty, and the parameter otherwise. For example, defValue 0 with parameter "15000" and no
     * stored value gives 15000. A value that is not numeric throws.
     */
    fun readIntegerParam(
        sharedValueName: String,
        rcParam: String,
        defValue: Int,
    ): Int {
        val rcValue = getParam(rcParam)
        return DBHelper.prefs.getSetting(
            sharedValueName,
            if (defValue != 0 || rcValue.isEmpty()) defValue.toString() else rcValue
        ).toString().toInt()
    }

    /**
     * Needs at least one available payment type, a transaction that is not blocked, and a ticket
     * already written.
     */
    fun isPaymentAllowed(): Boolean {
        return transaction().paymentDetails.availablePaymentTypes.isNotEmpty() && !transaction().isBlocked && isPurseBalanceEnabled
    }

    /**
     * Both timestamps pass through formatDate. A JSONException is logged, and the fields put
     * before it stay in the returned object.
     */
    fun buildHistoryJson(item: HistoryItem): JSONObject {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("card_number", item.cardNumber)
            jsonObject.put("session_id", item.sessionId)
            jsonObject.put("order_id", item.orderId)
            jsonObject.put("created_at", formatDate(item.createdAt))
            jsonObject.put("operation", getOperationName(item))
            jsonObject.put("balance", item.balance)
            jsonObject.put("last_transit_time", formatDate(item.lastTransitTime))
            jsonObject.put("active_tickets", item.activeTickets)
            jsonObject.put("exception_data", item.exceptionData)
        } catch (e: JSONException) {
            Timber.e(e)
        }
        return jsonObject
    }

    fun startGooglePay(activity: Activity, requestCode: Int, paymentAmount: String) {
        paymentsClient = Wallet.getPaymentsClient(
            getAppContext(),
            Wallet.WalletOptions.Builder().setEnvironment(
                if (payType) WalletConstants.ENVIRONMENT_TEST
                else WalletConstants.ENVIRONMENT_PRODUCTION
            )
                .build()
        )
        val paymentDataRequestJson =
            GooglePayment.paymentDataRequest(
                paymentAmount,
                transaction().paymentDetails.merchantId,
                paymentDetails.merchantName
            )
        // The amount is stored before the request is checked, so it changes even when no request
        // can be built and the wallet sheet is not shown.
        paymentDetails.amount = paymentAmount
        if (paymentDataRequestJson == null) {
            return
        }
        val request: PaymentDataRequest =
            PaymentDataRequest.fromJson(
                paymentDataRequestJson.toString()
            )
        AutoResolveHelper.resolveTask(paymentsClient!!.loadPaymentData(request), activity, requestCode)
    }

    /** Sets the read/write feature flag that hasReadWriteFeature reports (before the device check answers). */
    fun setHaveReadWriteFeature(value: Boolean) {
        haveReadWriteFeature = value
    }
}
