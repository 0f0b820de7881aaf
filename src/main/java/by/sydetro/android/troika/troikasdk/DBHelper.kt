package by.sydetro.android.troika.troikasdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import by.sydetro.android.troika.troikasdk.data.Station
import by.sydetro.android.troika.troikasdk.db.data.CodeItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GateItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.LineItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.RCItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.db.data.StationItem
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
import by.sydetro.android.troika.troikasdk.db.data.source.CodeDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository
import by.sydetro.android.troika.troikasdk.di.TroikaSDKComponent
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.mgt.TicketTypes
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.loadDefPreferences
import by.sydetro.android.troika.troikasdk.utils.loadLibPreferences
import by.sydetro.android.troika.troikasdk.utils.loadUiPreferences
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import timber.log.Timber
import unnamed.DbInsertTask
import unnamed.DefaultsInitializer
import unnamed.MultiRunnable

/**
 * Base of the SDK: the injected singletons (remote config, sale point, preferences, repositories) and
 * the process-wide preference snapshots that PreferenceHelper's loaders refresh.
 */
open class DBHelper(context: Context, provider: String) {

    lateinit var remoteConfig: RemoteConfig
    lateinit var salePoint: SalePoint
    lateinit var preferenceHelper: PreferenceHelper
    lateinit var codeRepository: CodeRepository
    lateinit var feedbackRepository: FeedbackRepository
    lateinit var fpsRepository: FPSRepository
    lateinit var gateRepository: GateRepository
    lateinit var historyRepository: HistoryRepository
    lateinit var lineRepository: LineRepository
    lateinit var logRepository: LogRepository
    lateinit var crashRepository: CrashRepository
    lateinit var purchaseRepository: PurchaseRepository
    lateinit var rcRepository: RCRepository
    lateinit var sessionRepository: SessionRepository
    lateinit var stationRepository: StationRepository
    lateinit var ticketRepository: TicketRepository

    private val appContext: Context = context.applicationContext ?: context
    val handler = Handler(Looper.getMainLooper())

    init {
        instance = this
        providerId = provider
        injectMethod()
    }

    /** Fills the injected members from the application's singleton component. */
    fun injectMethod() {
        EntryPointAccessors.fromApplication(appContext, TroikaSDKComponent::class.java).inject(this)
    }

    fun getAppContext(): Context = appContext

    /** The install referrer the app hands over at start; sent with sessions, feedback and offer requests. */
    var installReferrerInfo: Map<String, Any?> = HashMap()

    fun transaction(): SalePointTransaction = salePoint.getTransaction()

    /** A remote-config value, "" when there is none. */
    fun getParam(key: String): String = remoteConfig.resolveValue(key)

    fun getFormattedString(key: String, vararg args: Any): String = remoteConfig.formatString(key, *args)

    /** The executors the component shares with the repositories. */
    val executors: AppExecutors
        get() = logRepository.appExecutors

    /** A row of the writing log; session and order default to the current transaction's. */
    fun log(
        type: String,
        text: String,
        data: String = "",
        created: Long = Date().time,
        sessionId: String = transaction().sessionId,
        orderId: String = transaction().paymentDetails.orderNumber,
    ) {
        logRepository.insertLogItem(LogItem(0, sessionId, orderId, type, text, created, data))
    }

    /**
     * A history row: card number, operation code and data-center index, then what the operation
     * knows. The balance is the amount as text; one that is no number is kept as 0.
     */
    fun saveHistory(
        cardNumber: String,
        operation: Int,
        dcId: Int,
        balance: String = "0",
        lastTransitTime: Date? = null,
        exceptionData: String = "",
        sector: Int = 0,
        transport: String? = "",
        validator: String? = "",
        activeTickets: String? = "",
        orderId: String = transaction().paymentDetails.orderNumber,
        sessionId: String = transaction().sessionId,
    ) {
        val amount = balance.toDoubleOrNull()?.toInt() ?: 0
        historyRepository.saveHistoryItem(
            HistoryItem(
                0, cardNumber, amount, lastTransitTime?.time ?: 0L, operation, dcId, Date().time,
                orderId, sessionId, sector, transport, validator, activeTickets, exceptionData
            )
        )
    }

    /** The name of a history row's operation where HistoryOperation names its code, else the code. */
    fun getOperationName(item: HistoryItem): String =
        HistoryOperation.values().firstOrNull { it.code == item.operation }?.name ?: item.operation.toString()

    /**
     * A history row's title (the history list): the remote-config text of its operation with the row's
     * balance as its argument; an operation without a text of its own is shown as a card read.
     */
    fun formatHistoryItem(item: HistoryItem): String = getFormattedString(
        when (item.operation) {
            -1 -> "history_item_parse_sk_format"
            -2 -> "history_item_parse_read_ex_format"
            -3 -> "history_item_parse_not_enough_data_format"
            1 -> "history_item_top_up_format"
            2 -> "history_item_delay_format"
            3 -> "history_item_canceled_format"
            4 -> "history_item_confirmed_format"
            5 -> "history_item_error_format"
            6 -> "history_item_ticket_received_format"
            7 -> "history_item_funds_blocked_format"
            8 -> "history_item_ordered_format"
            9 -> "history_item_started_format"
            10 -> "history_item_write_ex_format"
            11 -> "history_item_control_read_ex_format"
            12 -> "history_item_comparison_ex_format"
            13 -> "history_item_comparison_write_start"
            14 -> "history_item_adapters_turned_off"
            15 -> "history_item_top_up_server_unavailable"
            16 -> "history_item_top_up_server_not_responding"
            17 -> "history_item_internet_unavailable"
            21 -> "history_item_user_delay_format"
            22 -> "history_item_restore_success"
            23 -> "history_item_restore_fail"
            31 -> "history_item_user_canceled_format"
            41 -> "history_item_confirm_ex_format"
            60 -> "history_item_query_ticket_format"
            61 -> "history_item_requery_ticket_format"
            70 -> "history_item_transaction_created_format"
            221 -> "history_item_payment_error"
            201 -> "history_item_payment_timeout"
            202 -> "history_item_getticket_timeout"
            203 -> "history_item_write_timeout"
            204 -> "history_item_getunwrittenticket_timeout"
            else -> "history_item_parse_format"
        }, item.balance
    )

    /** All history; without admin rights the trips are left out. */
    fun loadHistory(isAdmin: Boolean, callback: HistoryDataSource.LoadHistoryItemsCallback) {
        historyRepository.loadHistoryItems(callback, isAdmin)
    }

    /** The history of the cards whose number contains the filter. */
    fun loadHistory(filter: String, callback: HistoryDataSource.LoadHistoryItemsCallback) {
        historyRepository.loadHistoryItemsByCard(filter, callback)
    }

    fun loadTrips(callback: HistoryDataSource.LoadHistoryItemsCallback) {
        historyRepository.loadTripsItems(callback)
    }

    fun loadTrips(filter: String, callback: HistoryDataSource.LoadHistoryItemsCallback) {
        historyRepository.loadTripsItemsByCard(filter, callback)
    }

    /** History rows one by one, newest first, for a support request. */
    fun getHistoryItemsNoGroupping(callback: HistoryDataSource.LoadHistoryItemsCallbackNoGroupping, full: Boolean) {
        historyRepository.loadHistoryItemsNoGrouping(callback, full)
    }

    fun deleteHistory(callback: HistoryDataSource.DeleteHistoryCallback) {
        historyRepository.deleteAllHistory(callback)
    }

    fun loadPurchases(callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        purchaseRepository.loadPurchaseItems(callback)
    }

    fun loadPurchases(filter: String, callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        purchaseRepository.loadPurchaseItemsByCardNumber(filter, callback)
    }

    fun deletePurchaseItems(callback: PurchaseDataSource.DeletePurchaseItemsCallback) {
        purchaseRepository.deletePurchaseItems(callback)
    }

    fun loadFeedbackItems(callback: FeedbackDataSource.LoadFeedbackItemsCallback) {
        feedbackRepository.loadAll(callback)
    }

    /** The feedback items that wait for the user, for the badge and the pending flag. */
    fun loadSimpleFeedbackItems(callback: FeedbackDataSource.LoadSimpleFeedbackItemsCallback) {
        feedbackRepository.loadSimple(callback)
    }

    /** Stores a message of the support chat; the callback, when given, gets its row id (failures are dropped). */
    fun saveFeedbackItem(item: FeedbackItem, callback: SDKService.FeedbackCallback<Long>?) {
        executors.diskIO.execute {
            try {
                val id = feedbackRepository.feedbackDao.insertFeedback(item)
                callback?.onSuccess(id)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun deleteFeedbackItemsByFeedbackId(
        channelId: String,
        feedbackId: String,
        callback: FeedbackDataSource.DeleteFeedbackItemsCallback,
    ) {
        feedbackRepository.deleteByChannel(channelId, feedbackId, callback)
    }

    /**
     * Stores one preference in the file its key belongs to (app settings, ui or library), refreshes
     * that snapshot and then runs onDone on the main thread.
     */
    fun <T> savePreference(key: Preferences.Key<T>, value: T, onDone: Runnable? = null) {
        @Suppress("UNCHECKED_CAST")
        val anyKey = key as Preferences.Key<Any>
        val done = onDone?.let { Runnable { handler.post(it) } }
        CoroutineScope(Dispatchers.IO).launch {
            when (key.name) {
                in defKeyNames -> preferenceHelper.loadDefPreferences(anyKey, value, done)
                in uiKeyNames -> preferenceHelper.loadUiPreferences(anyKey, value, done)
                else -> preferenceHelper.loadLibPreferences(anyKey, value, done)
            }
        }
    }

    /** A session to be confirmed or clarified later by the sender. */
    fun saveSessionItem(item: SessionItem) {
        sessionRepository.saveSessionItem(item)
    }

    /**
     * The stations of a validator: its gate (MultiRunnable kind 2), else its code (kind 0), gives
     * the station (getStations). An unknown validator gives an empty list.
     */
    fun requestStations(validator: Int, sector: Int, callback: SDKService.StationsCallback) {
        executors.diskIO.execute(MultiRunnable(gateRepository, validator, object : GateDataSource.LoadGateItemsCallback {
            override fun onLoaded(gateItems: List<*>) = getStations((gateItems[0] as GateItem).stationId, callback)

            override fun onEmpty() = executors.diskIO.execute(MultiRunnable(codeRepository, validator, object : CodeDataSource.LoadCodeItemsCallback {
                override fun onLoaded(codeItems: List<*>) = getStations((codeItems[0] as CodeItem).stationId, callback)

                override fun onEmpty() = callback.onSuccess(ArrayList<Station>())
            }, 0))
        }, 2))
    }

    /**
     * Writes a sync reply into the database (ticket types, stations, lines, gates, codes,
     * purchases, remote-config items), each list through its DbInsertTask (the repository inserts it
     * on its disk thread; SyncInsertCallback logs it or tries it again); the ticket types also go
     * into [ticketTypes] for the card parser. The sync time is reported when there is one.
     */
    fun processSyncResponse(syncResponse: SyncResponse, callback: SDKService.SyncCallback) {
        try {
            syncResponse.tickets?.let { tickets ->
                DbInsertTask(this, ArrayList(tickets.map {
                    TicketItem(0, it.typeId, it.nameRu, it.nameEn, it.limit, it.expire, it.timed, it.daysValid, it.image)
                }), 12).run()
                for (ticket in tickets) {
                    ticketTypes[ticket.typeId] = mapOf(
                        "name" to ticket.nameRu, "name_en" to ticket.nameEn, "limit" to ticket.limit.toString(),
                        "expire" to ticket.expire.toString(), "timed" to ticket.timed.toString(),
                        "days_valid" to ticket.daysValid.toString()
                    ) + (ticket.image?.let { mapOf("image" to it) } ?: emptyMap())
                }
            }
            syncResponse.stations?.let { stations ->
                DbInsertTask(this, ArrayList(stations.map { StationItem(it.station_id, it.lineId, 0, it.name) }), 10).run()
            }
            syncResponse.lines?.let { lines ->
                DbInsertTask(this, ArrayList(lines.map { LineItem(0, it.lineId, it.name, it.color) }), 4).run()
            }
            syncResponse.gates?.let { gates ->
                DbInsertTask(this, ArrayList(gates.map { GateItem(0, it.gateId, it.stationId, it.priority) }), 2).run()
            }
            syncResponse.codes?.let { codes ->
                DbInsertTask(this, ArrayList(codes.map { CodeItem(0, it.codeId, it.stationId, it.priority) }), 0).run()
            }
            syncResponse.purchase?.let { purchases ->
                DbInsertTask(this, ArrayList(purchases.map {
                    PurchaseItem(
                        0, it.cardNumber ?: "", it.created ?: 0L, it.orderId, it.ticketCode, it.serviceId,
                        it.ticketName, it.price, it.desc, it.transactionId, it.refundData
                    )
                }), 6).run()
            }
            syncResponse.config?.let { config ->
                DbInsertTask(this, ArrayList(config.map { RCItem(0, it.key, it.value) }), 8).run()
            }
            savePreference(PreferenceHelper.PreferencesKeys.minVersionKey, syncResponse.minVersion)   // the version the server requires (UpdateViewModel.hasUpdate)
            syncResponse.syncTime?.let { callback.onSyncTime(it) }
        } catch (e: Exception) {
            Timber.tag("SYNC").e(e)
            callback.onError(e)
        }
    }

    /** Stores the display limits the remote config gives (maxScaledDensity, ...), then reloads the preferences (DefaultsInitializer). */
    fun setDefaults() = DefaultsInitializer(this, 2).run()

    /**
     * Reads and writes single preferences by their stored name: "settings" live in the library store,
     * "stored" values in the ui store. An edit is written when it is applied, and the snapshot is
     * reloaded after it.
     */
    class Prefs {
        fun getSetting(key: String, defaultValue: Any): Any = find(libPreferences.libPreferences, key) ?: defaultValue

        fun getStored(key: String, defaultValue: Any): Any = pushToken(key) ?: find(uiPreferences.uiPreferences, key) ?: defaultValue

        /** The push tokens live in the app-settings store, where the push services save them. */
        private fun pushToken(key: String): String? = with(PreferenceHelper.PreferencesKeys) {
            when (key) {
                firebaseTokenSettingKey.name -> defPreferences.appSettingsFirebaseTokenKey
                hmsTokenSettingKey.name -> defPreferences.appSettingsHmsTokenKey
                ruTokenSettingKey.name -> defPreferences.appSettingsRuTokenKey
                else -> null
            }
        }?.takeIf { it.isNotEmpty() }

        fun editSettings(): Editor = Editor(false)

        fun editStored(): Editor? = Editor(true)

        private fun find(preferences: Preferences, key: String): Any? =
            preferences.asMap().entries.firstOrNull { it.key.name == key }?.value
    }

    class Editor(private val stored: Boolean) {
        private val values = LinkedHashMap<Preferences.Key<*>, Any>()

        fun putString(key: String, value: String): Editor = apply { values[stringPreferencesKey(key)] = value }
        fun putLong(key: String, value: Long): Editor = apply { values[longPreferencesKey(key)] = value }
        fun putInt(key: String, value: Int): Editor = apply { values[intPreferencesKey(key)] = value }
        fun putBoolean(key: String, value: Boolean): Editor = apply { values[booleanPreferencesKey(key)] = value }
        fun putFloat(key: String, value: Float): Editor = apply { values[floatPreferencesKey(key)] = value }

        @Suppress("UNCHECKED_CAST")
        fun apply() {
            val helper = instance.preferenceHelper
            CoroutineScope(Dispatchers.IO).launch {
                for ((key, value) in values) {
                    if (key.name in defKeyNames) instance.savePreference(key as Preferences.Key<Any>, value)
                    else if (stored) helper.loadUiPreferences(key as Preferences.Key<Any>, value, null)
                    else helper.loadLibPreferences(key as Preferences.Key<Any>, value, null)
                }
            }
        }
    }

    companion object {
        lateinit var instance: DBHelper
        var providerId: String = ""
        var SaleProvider: String = ""

        @Volatile
        var defPreferences = PreferenceHelper.DEF_PREFERENCES
        @Volatile
        var libPreferences = PreferenceHelper.LIB_PREFERENCES
        @Volatile
        var uiPreferences = PreferenceHelper.UI_PREFERENCES

        val prefs = Prefs()

        /** The keys of the app-settings file and of the ui file; every other key is a library setting. */
        private val defKeyNames = with(PreferenceHelper.PreferencesKeys) {
            listOf(firebaseTokenSettingKey, ruTokenSettingKey, hmsTokenSettingKey, newsSubscribeSettingKey,
                localeListSettingKey, skinListSettingKey, testSubscribeSettingKey, maxFontScaleKey, maxScaledDensityKey,
                maxSmallestScreenWidthDpKey, maxDensityDpiKey, notificationSubscribeSettingKey,
                notificationTestSubscribeSettingKey, newsSubscribeFlagKey, feedbackSubscribeSettingKey,
                topUpSubscribeSettingKey, rateIsNotDisableKey, intentPackageNameKey, checkNetServersKey).map { it.name }.toSet()
        }
        private val uiKeyNames = with(PreferenceHelper.PreferencesKeys) {
            listOf(recurrentOrderIdKey, emailKey, userNameKey, userPhoneKey, saveCardKey, fpsDisableKey, fpsBankKey,
                lastPaymentTypeKey, themeListSettingKey, lastOfferVersionKey, lastSyncDateKey, isProblematicDeviceKey,
                allowedScTopUpKey, disableKey, customHelpDisableKey, taldavelDisableKey, permissionAskMessageKey, canceledVersionKey,
                delayCountKey, fpsCountKey, unsuccessfulTopUpCountKey, unsuccessfulTopUpCountOrderKey, qrStatFirstCheckKey,
                qrStatLastCheckKey, qrStatCheckCountKey, qrStatCheckCountFalseKey, welcomeInfoMessageIdKey).map { it.name }.toSet()
        }

        /** Ticket type code to its names and trip attributes; the card parser reads it, a sync updates it. */
        @JvmField
        val ticketTypes = TicketTypes().ticketInfoByCode

        private val mainHandler = Handler(Looper.getMainLooper())

        /** Runs the runnable on the main thread after the delay. */
        @JvmStatic
        fun runDelayed(delayMillis: Long = 0L, runnable: Runnable) {
            mainHandler.postDelayed(runnable, delayMillis)
        }
    }

    // the route of a trip
    /** All stations, each with its line's name and colour; reported on the main thread. */
    fun getStations(callback: SDKService.StationsCallback) {
        stationRepository.loadStationItems(stationsCallback(callback))
    }

    /** The station of this id (MultiRunnable kind 7), with its line. */
    private fun getStations(stationId: Int, callback: SDKService.StationsCallback) {
        executors.diskIO.execute(MultiRunnable(stationRepository, stationsCallback(callback), stationId, 7))
    }

    /**
     * Looks up each station's line (MultiRunnable kind 3); SwitchRunnable kind 2 fills the station in
     * and reports the list after the last one.
     */
    private fun stationsCallback(callback: SDKService.StationsCallback) = object : StationDataSource.LoadStationItemsCallback {
        override fun onStationItemsLoaded(stationItemList: List<*>) {
            val stations = ArrayList<Station>()
            val stationIds = ArrayList<Int>()
            for (item in stationItemList) {
                item as StationItem
                val station = Station().apply {
                    stationId = item.stationId
                    stationName = item.stationName
                }
                val lineCallback = StationLineCallback(callback, stationItemList.last(), item, true, station, stations, stationIds)
                executors.diskIO.execute(MultiRunnable(lineRepository, lineCallback, item.lineId, 3))
            }
        }

        override fun onStationItemsEmpty() = callback.onSuccess(ArrayList<Station>())
    }

    /** History operations whose card-number column holds an operation tag instead of a card. */
    val excludedOperations: List<Int>
        get() = HistoryOperation.values().map { it.code }
}
