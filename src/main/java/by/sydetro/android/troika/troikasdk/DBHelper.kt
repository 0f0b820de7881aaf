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
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository
import by.sydetro.android.troika.troikasdk.di.TroikaSDKComponent
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import by.sydetro.android.troika.troikasdk.utils.loadLibPreferences
import by.sydetro.android.troika.troikasdk.utils.loadUiPreferences
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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

    fun transaction(): SalePointTransaction = salePoint.getTransaction()

    /** A remote-config value, "" when there is none. */
    fun getParam(key: String): String = remoteConfig.resolveValue(key)

    fun getFormattedString(key: String, vararg args: Any): String = remoteConfig.formatString(key, *args)

    /**
     * Reads and writes single preferences by their stored name: "settings" live in the library store,
     * "stored" values in the ui store. An edit is written when it is applied, and the snapshot is
     * reloaded after it.
     */
    class Prefs {
        fun getSetting(key: String, defaultValue: Any): Any = find(libPreferences.libPreferences, key) ?: defaultValue

        fun getStored(key: String, defaultValue: Any): Any = find(uiPreferences.uiPreferences, key) ?: defaultValue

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
                    if (stored) helper.loadUiPreferences(key as Preferences.Key<Any>, value, null)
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

        // added for bridge: used by salepointbridge/SalePointBridgeImpl.kt and its callbacks
        /** Runs [task] on the main looper after [delayMs]; [mode] is the caller's kind of task. */
        fun runDelayed(delayMs: Long, task: Runnable, mode: Int = 2) {
            Handler(Looper.getMainLooper()).postDelayed(task, delayMs)
        }
    }
}
