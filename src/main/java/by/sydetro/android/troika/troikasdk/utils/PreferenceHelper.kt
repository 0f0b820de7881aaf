/*
 * Sets up three Preferences DataStores as Context extensions, each on its own file with the same
 * corruption handling, plus the typed keys and snapshot classes that describe what they hold.
 * PreferenceHelper writes single keys into a chosen store, clears whole stores and exposes each
 * store's data as a flow in which an IOException becomes one empty snapshot. The def store's flow
 * is mapped to DefPreferences through PreferenceHelperMapFlow, which reaches back into this helper
 * for remoteConfig; the UI and lib flows go to PreferenceHelperMap1 and PreferenceHelperMap2.
 * Which store a value lands in depends only on the set or clear method called, never on the key.
 */
package by.sydetro.android.troika.troikasdk.utils

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import by.sydetro.android.troika.troikasdk.Constants
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The def store. The preferencesDataStore delegate keeps a single DataStore per process for this
 * file, and before the first read SharedPreferencesMigration imports the SharedPreferences file of
 * the same name. When the file is corrupt, it is replaced with what createEmptyPreferences
 * returns, so reads continue with an empty snapshot instead of failing. defPreferencesFlow,
 * setDefPreferences and clearSdkPreferences all go through it.
 */
val Context.defPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "by.sydetro.android.troika.troikasdk_preferences",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    ),
    produceMigrations = { context ->
        listOf(SharedPreferencesMigration(context, "by.sydetro.android.troika.troikasdk_preferences"))
    }
)

/**
 * This store migrates from its own legacy SharedPreferences file, separate from the one that
 * defPrefsDataStore migrates from. The migration removes copied keys from that source.
 */
val Context.uiPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "RecurrentPayments",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    ),
    produceMigrations = { context ->
        listOf(SharedPreferencesMigration(context, "RecurrentPayments"))
    }
)

/**
 * The lib store has the same corruption handling but declares no migration, so nothing from a
 * SharedPreferences file is imported into it. clearAppSettings, setLibPreferences and
 * libPreferencesFlow all use it.
 */
val Context.libPrefsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "APP_SETTINGS",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { createEmptyPreferences(it) }
    )
)

/**
 * Corruption callback shared by the three stores. It logs the CorruptionException under the
 * PreferenceHelper tag and returns an empty set, which ReplaceFileCorruptionHandler writes over
 * the unreadable file. Every value in that store is lost, and readers then see the defaults of the
 * snapshot classes.
 */
fun createEmptyPreferences(e: CorruptionException): MutablePreferences {
    Timber.tag("PreferenceHelper")
        .e(e, "handleCorruption")
    return emptyPreferences() as MutablePreferences
}



/**
 * The three flow properties read appContext while the object is being constructed. remoteConfig is
 * kept so that PreferenceHelperMapCollector can resolve a fallback for checkNetServers. Nothing is
 * cached here; every snapshot comes from the DataStore flows.
 */
class PreferenceHelper(
    val appContext: Context,
    val remoteConfig: RemoteConfig
) {

    /**
     * The name strings are the identifiers stored on disk, and for migrated stores they are also
     * the names copied from the old SharedPreferences files. Changing a string therefore orphans
     * existing values, and the value type must stay what is already stored. A key is not tied to a
     * store: the group comments only record where it is meant to go, and any key object can be
     * passed to any set method.
     */
    object PreferencesKeys {
        //APP_SETTINGS_PREFS
        val firebaseTokenSettingKey = stringPreferencesKey("firebase_token_setting")
        val ruTokenSettingKey = stringPreferencesKey("ru_token_setting")
        val hmsTokenSettingKey = stringPreferencesKey("hms_token_setting")

        val newsSubscribeSettingKey = booleanPreferencesKey("news_subscribe_setting")
        val localeListSettingKey = intPreferencesKey("locale_list_setting")
        val skinListSettingKey = intPreferencesKey("skin_list_setting")
        val testSubscribeSettingKey = booleanPreferencesKey("test_subscribe_setting")

        val maxFontScaleKey = floatPreferencesKey("maxFontScale")
        val maxScaledDensityKey = floatPreferencesKey("maxScaledDensity")
        val maxSmallestScreenWidthDpKey = intPreferencesKey("maxSmallestScreenWidthDp")
        val maxDensityDpiKey = intPreferencesKey("maxDensityDpi")

        // option settings
        val notificationSubscribeSettingKey = booleanPreferencesKey("is_notification_subscribe_setting")
        val notificationTestSubscribeSettingKey = booleanPreferencesKey("is_notification_test_subscribe_setting")
        /**
         * This is a different stored name from newsSubscribeSettingKey. It fills
         * isAppSettingsNewsSubscribe while that one fills appSettingsNewsSubscribeKey, so the two
         * flags can hold different values.
         */
        val newsSubscribeFlagKey = booleanPreferencesKey("is_news_subscribe_setting")
        val feedbackSubscribeSettingKey = booleanPreferencesKey("is_feedback_subscribe_setting")
        val topUpSubscribeSettingKey = booleanPreferencesKey("is_top_up_subscribe_setting")

        /**
         * When this key is absent, PreferenceHelperMapCollector yields true; it is the only
         * DefPreferences boolean with a true fallback.
         */
        val rateIsNotDisableKey = booleanPreferencesKey("rate_is_not_disable")

        val intentPackageNameKey = stringPreferencesKey("intentPackageName")
        /**
         * Its name string doubles as the remote-config key. When the def store lacks it,
         * PreferenceHelperMapCollector calls remoteConfig.resolveValue with this key's name, so
         * renaming it changes both lookups.
         */
        val checkNetServersKey = stringPreferencesKey("check_net_servers")

        // UI_PREFS_PREFS
        val recurrentOrderIdKey = stringPreferencesKey("RECURRENT_ORDER_ID")
        val emailKey = stringPreferencesKey("email")
        val userNameKey = stringPreferencesKey("user_name")
        val userPhoneKey = stringPreferencesKey("user_phone")
        val saveCardKey = booleanPreferencesKey("saveCard")
        val fpsDisableKey = booleanPreferencesKey("fps_disable")
        val fpsBankKey = stringPreferencesKey("fps_bank")
        val lastPaymentTypeKey = stringPreferencesKey("last_payment_type")

        val themeListSettingKey = intPreferencesKey("theme_list_setting")


        val lastOfferVersionKey = intPreferencesKey("last_offer_version")
        val lastSyncDateKey = longPreferencesKey("last_sync_date")

        val isProblematicDeviceKey = booleanPreferencesKey("isProblematicDevice")

        val allowedScTopUpKey = booleanPreferencesKey("allowed_sc_top_up")
        val customHelpDisableKey = booleanPreferencesKey("custom_help_disable")
        val taldavelDisableKey = booleanPreferencesKey("taldavel_disable")
        val permissionAskMessageKey = booleanPreferencesKey("permission_ask_message")
        val canceledVersionKey = intPreferencesKey("canceled_version")
        val delayCountKey = intPreferencesKey("delay_count")
        val fpsCountKey = intPreferencesKey("fps_count")

        val unsuccessfulTopUpCountKey = intPreferencesKey("unsuccessfulTopUpCount")
        val unsuccessfulTopUpCountOrderKey = stringPreferencesKey("unsuccessfulTopUpCountOrder")

        val qrStatFirstCheckKey = longPreferencesKey("qrStatFirstCheck")
        val qrStatLastCheckKey = longPreferencesKey("qrStatLastCheck")
        val qrStatCheckCountKey = intPreferencesKey("qrStatCheckCount")
        val qrStatCheckCountFalseKey = intPreferencesKey("qrStatCheckCountFalse")

        val welcomeInfoMessageIdKey = intPreferencesKey("welcome_info_message_id")

        // LIB_PREFS_PREFS
        val googlePayButtonKey = booleanPreferencesKey("googlePayButton")
        val googlePanButtonKey = booleanPreferencesKey("googlePanButton")
        val google3dsButtonKey = booleanPreferencesKey("google3dsButton")
        val syncDaysExpirationKey = longPreferencesKey("syncDaysExpiration")

        val haveReadWriteFeatureKey = booleanPreferencesKey("haveReadWriteFeature")

        val disableKey = booleanPreferencesKey("disable")
        val remoteConfigKey = booleanPreferencesKey("remoteConfig")
        val adminRemoteConfigKey = booleanPreferencesKey("adminRemoteConfig")

        // remote config
        val minVersionKey = intPreferencesKey("minVersion")
        val getTicketTimeAverageKey = intPreferencesKey("get_ticket_time_average")
        val orderTicketTimeAverageKey = intPreferencesKey("order_ticket_time_average")
        val getTicketTimeoutKey = longPreferencesKey("get_ticket_timeout")
        val writeTicketTimeoutKey = longPreferencesKey("write_ticket_timeout")
        val checkTicketsTimeoutKey = longPreferencesKey("check_tickets_timeout")
        val getUnconfirmedTimeoutKey = longPreferencesKey("get_unconfirmed_timeout")
        val sendDataTimeoutKey = longPreferencesKey("send_data_timeout")

        val getUnconfirmedCountKey = intPreferencesKey("get_unconfirmed_count")
        val writeProblemCountKey = intPreferencesKey("write_problem_count")
        val percentPurchaseCancelKey = intPreferencesKey("percent_purchase_cancel")

        val crashliticsKey = booleanPreferencesKey("crashlitics")
        val serverCheckValueKey = floatPreferencesKey("serverCheckValue")

        val nfcStartReadingKeyKey = booleanPreferencesKey("nfc_start_reading_key")
        val nfcConfirmReadingKeyKey = booleanPreferencesKey("nfc_confirm_reading_key")
        val ipKey = stringPreferencesKey("ip")
        val portKey = intPreferencesKey("port")
        val domainKey = stringPreferencesKey("domain")
        val dcIdKey = intPreferencesKey("dc_id")
        val serverCertificatePathKey = stringPreferencesKey("serverCertificatePath")
        val domainStateKey = stringPreferencesKey("domain_state")
        val backendKey = stringPreferencesKey("backend")
        val paymentServiceKey = stringPreferencesKey("payment_service")
        val minPriceKey = doublePreferencesKey("MIN_PRICE")
        val sectorsKey = stringPreferencesKey("sectors")
        val payTypeKey = booleanPreferencesKey("payType")
        val bankErrorIgnoredKey = booleanPreferencesKey("bankErrorIgnored")
        val readTypeKey = booleanPreferencesKey("readType")
        val recoveryKey = booleanPreferencesKey("recovery")
        val breakCardKey = booleanPreferencesKey("breakCard")
        val breakCardTypeKey = booleanPreferencesKey("breakCardType")
        val zeroingBlockNumberKey = intPreferencesKey("zeroingBlockNumber")
        val zeroingBlockDataKey = stringPreferencesKey("zeroingBlockData")

        // emulation keys
        val problematicDeviceEmulationKey = booleanPreferencesKey("problematicDeviceEmulation")
        val confirmExTestKey = booleanPreferencesKey("confirmExTest")
        val disruptionCancelExTestKey = booleanPreferencesKey("disruptionCancelExTest")
        val disruptionConfirmExTestKey = booleanPreferencesKey("disruptionConfirmExTest")

        // test keys
        val keyTypeKey = booleanPreferencesKey("keyType")
        val httpDebugKey = booleanPreferencesKey("httpDebug")
        val testCardKey = booleanPreferencesKey("testCard")
        val isAdminKey = booleanPreferencesKey("isAdmin")

        // settings
        val readAttemptsKey = intPreferencesKey("ReadAttempts")
        val authAttemptsKey = intPreferencesKey("AuthAttempts")
        /**
         * These stored names keep their mixed case exactly. Lookups compare names
         * case-sensitively, so normalising the case would lose the stored values.
         */
        val keepAliveHttpTimeoutKey = intPreferencesKey("keepALiveHTTPTimeout")
        val keepAliveHttpTimeoutCoefficientKey = intPreferencesKey("keepALiveHTTPTimeoutCoefficient")
        val maxIterationKey = intPreferencesKey("maxIteration")
        val httpTimeoutKey = longPreferencesKey("HTTPTimeout")
        val fpsNextTryKey = longPreferencesKey("fps_next_try")
        val readCardDataTimeoutKey = longPreferencesKey("read_card_data_timeout")
        val serverUnavailableIncrementKey = intPreferencesKey("server_unavailable_increment")
        val checkTimestampKeyKey = longPreferencesKey("check_timestamp_key")

        // blöcke und UID
        val uIDsKey = stringPreferencesKey("UIDs")
        val uidKey = stringPreferencesKey("uid")
        val sectorKey = intPreferencesKey("sector")
    }

    /**
     * Snapshot of the def store. PreferenceHelperMapCollector fills it with positional arguments
     * after initialized, so the field order here must match the argument order there. Many
     * neighbouring fields share a type, so a reorder would put values into the wrong fields
     * without a compile error. initialized is false in defaults such as DEF_PREFERENCES and true
     * in every mapped snapshot.
     */
    data class DefPreferences(
        val initialized: Boolean = false,
        val appSettingsFirebaseTokenKey: String = "",
        val appSettingsRuTokenKey: String = "",
        val appSettingsHmsTokenKey: String = "",

        val appSettingsNewsSubscribeKey: Boolean = false,
        val appSettingsLocaleKey: Int = 0,
        val appSettingsSkinKey: Int = 0,
        val appSettingsTestSubscribe: Boolean = false,

        val maxFontScale: Float = 1.0F,
        val maxScaledDensity: Float = 2.875F,
        val maxSmallestScreenWidthDp: Int = 375,
        val maxDensityDpi: Int = 450,

        val isAppSettingsNotificationSubscribe: Boolean = false,
        val isAppSettingsNewsSubscribe: Boolean = false,
        val isAppSettingsFeedbackSubscribe: Boolean = false,
        val isAppSettingsTopUpSubscribe: Boolean = false,
        val isAppSettingsNotificationTestSubscribe: Boolean = false,

        val rateIsNotDisable: Boolean = true,

        val intentPackageName: String = "",

        val checkNetServers: String = ""
    )

    /**
     * Snapshot of the UI store; uiPreferences carries the raw Preferences next to the typed
     * fields. settingsThemeKey is read by Utility.isDarkModeEnabled, where 1 forces light, 2
     * forces dark and any other value follows the system night mode. haveReadWriteProblem is the
     * only nullable field here.
     */
    data class UIPreferences(
        val initialized: Boolean = false,

        val userEmail: String = "",
        val userName: String = "troika_user",
        val userPhone: String = "+",

        val recurrentOrderId: String = "",

        val saveCard: Boolean = false,

        val fpsDisable: Boolean = false,
        val fpsBank: String = "",

        val lastPaymentType: String = "unknown",

        val settingsThemeKey: Int = 0,

        val lastOfferVersion: Int = 0,
        val lastSyncDate: Long = 0L,

        val haveReadWriteProblem: Boolean? = false,

        val allowedSKTopUp: Boolean = true,

        val problematicOfferDisable: Boolean = false,

        val customHelpDisable: Boolean = false,

        val taldavelDisable: Boolean = false,

        val permissionAskMessage: Boolean = true,
        val canceledVersion: Int = 0,

        val delayCount: Int = 0,
        val fpsCount: Int = 0,

        val unsuccessfulTopUpCount: Int = 0,
        val unsuccessfulTopUpCountOrder: String = "",

        val qrStatFirstCheck: Long = 0L,
        val qrStatLastCheck: Long = 0L,
        val qrStatCheckCount: Int = 0,
        val qrStatCheckCountFalse: Int = 0,

        val welcomeInfoMessageId: Int = 0,

        val uiPreferences: Preferences = emptyPreferences()
    )

    /**
     * Snapshot of the lib store; the base server fields default to Constants values. baseURL
     * together with isAdmin decides Utility.isDevServer, and getAndroidId hashes baseURL when
     * Build.SERIAL cannot be read. sectors defaults to sixteen "true" entries separated by
     * semicolons. adminRemoteConfig defaults to null, and haveReadWriteFeature is also nullable.
     */
    data class LibPreferences(
        val initialized: Boolean = false,

        val googlePayButton: Boolean = false,
        val googlePanButton: Boolean = false,
        val google3dsButton: Boolean = false,
        val syncDaysExpiration: Long = 0L,

        val haveReadWriteFeature: Boolean? = false,

        val useRemoteConfig: Boolean = false,
        val adminRemoteConfig: Boolean? = null,

        // remote config
        val minVersion: Int = 3_190_115,
        val getTicketTimeAverage: Int = 25_000,
        val orderTicketTimeAverage: Int = 25_000,
        val getTicketTimeout: Long = 60_000,
        val writeTicketTimeout: Long = 60_000,
        val checkTicketsTimeout: Long = 60_000,
        val getUnconfirmedTimeout: Long = 10_000,
        val sendDataTimeout: Long = 2_000,
        val keepAliveTimeout: Int = 2_000,
        val keepAliveTimeoutCoefficient: Int = 2,
        val httpTimeout: Long = 15_000,
        val fpsTimeout: Long = 0,
        val readCardDataTimeout: Long = 3_000,
        val getUnconfirmedCount: Int = 3,
        val writeProblemCount: Int = 5,
        val delayCount: Int = 0,
        val fpsCount: Int = 5,
        val crashlitics: Boolean = false,
        val serverCheck: Float = 90F,
        val nfcStartReadingKey: Boolean = true,
        val nfcConfirmReadingKey: Boolean = false,

        val baseIP: String = Constants.ip,
        val basePort: Int = Constants.port,
        val baseURL: String = Constants.domain,
        val baseCertPath: String = Constants.serverCertificatePath,
        val baseUrlState: String = Constants.initialState,
        val dcID: Int = -1,

        val backend: String = Constants.urlTemplate,
        val paymentService: String = "0",
        val minPrice: Double = 10.0,

        val sectors: String = "true;true;true;true;true;true;true;true;true;true;true;true;true;true;true;true",
        val payType: Boolean = false,

        val bankErrorIgnored : Boolean = false,

        val readType: Boolean = true,
        val recovery: Boolean = true,
        val breakCard: Boolean = false,
        val breakCardType: Boolean = false,

        val zeroingBlockNumber: Int = 0,
        val zeroingBlockData: String = "00000000000000000000000000000000",

        // emulations
        val problematicDeviceEmulation: Boolean = false,
        val confirmExTest: Boolean = false,
        val disruptionCancelExTest: Boolean = false,
        val disruptionConfirmExTest: Boolean = false,

        val keyType: Boolean = false,
        val httpDebug: Boolean = false,
        val testCard: Boolean = false,
        val isAdmin: Boolean = false,

        val readAttempts: Int = 5,
        val authAttempts: Int = 5,

        val maxIteration: Int = 5,
        val incrementKey: Int = 1,
        val checkTimestampKey: Long = 0L,
        val percentPurchaseCancel: Int = 0,

        val uIDs: String = "",
        val testUid: String = "",
        val sector: Int = 0,

        val libPreferences: Preferences = emptyPreferences()
    )

    /**
     * Clears the def store in one edit transaction. Collectors of defPreferencesFlow then get a
     * snapshot built from fallbacks only.
     */
    suspend fun clearSdkPreferences() {
        appContext.defPrefsDataStore.edit {
            it.clear()
        }
    }

    /**
     * Removes every key of the lib store, the one backed by the APP_SETTINGS file.
     */
    suspend fun clearAppSettings() {
        appContext.libPrefsDataStore.edit {
            it.clear()
        }
    }

    /**
     * Removes every key of the UI store, the one backed by the RecurrentPayments file, whatever
     * fields those keys feed.
     */
    suspend fun clearRecurrentPayments() {
        appContext.uiPrefsDataStore.edit {
            it.clear()
        }
    }

    /**
     * Writes one value into the def store. A null key or value still runs an edit transaction but
     * changes nothing. Because the key is typed Key<Any>, the compiler does not check the value
     * against the key's declared type, so the caller has to pass a matching value, such as an Int
     * for an intPreferencesKey.
     */
    suspend fun setDefPreferences(key: Preferences.Key<Any>?, value: Any?) {
        appContext.defPrefsDataStore.edit {
            if (key != null && value != null) it[key] = value
        }
    }

    // Skips the write when the value is unchanged; otherwise stores it on IO before running the callback
    fun setNumberPreference(
        key: Preferences.Key<out Any>,
        oldValue: Number,
        newValue: Number,
        runnable: Runnable
    ) {
        // The check uses equals on the boxed numbers, so the type counts: Int 3 against Int 3
        // skips the write, while Int 3 against Long 3 writes. On the skip path the callback runs
        // at once on the calling thread.
        if (oldValue == newValue) {
            runnable.run()
        } else {
            // On the write path the callback runs on an IO dispatcher thread after the edit
            // finishes, so work that needs the main thread has to switch back.
            val onSaved = { runnable.run() }
            // A new scope is made per call; the caller is not suspended and gets no Job to wait on
            // or cancel.
            CoroutineScope(Dispatchers.IO).launch {
                // The cast lets a Key<Int> or Key<Long> reach setDefPreferences. newValue is
                // stored as given, so its runtime type must match the key.
                setDefPreferences(key as Preferences.Key<Any>, newValue)
                onSaved()
            }
        }
    }

    /**
     * Same contract as setDefPreferences, but the edit goes to the lib store.
     */
    suspend fun setLibPreferences(key: Preferences.Key<Any>?, value: Any?) {
        appContext.libPrefsDataStore.edit {
            if (key != null && value != null) it[key] = value
        }
    }

    /**
     * Same contract as setDefPreferences, applied to the UI store.
     */
    suspend fun setUiPreferences(key: Preferences.Key<Any>?, value: Any?) {
        appContext.uiPrefsDataStore.edit {
            if (key != null && value != null) it[key] = value
        }
    }

    /**
     * UI store data handed to PreferenceHelperMap1. The catch sits between the DataStore and that
     * wrapper, so read errors are handled before any mapping runs.
     */
    val uiPreferencesFlow = PreferenceHelperMap1(appContext.uiPrefsDataStore.data
        .catch {
            // catch sees only failures raised upstream by the DataStore read; exceptions thrown by
            // downstream collectors pass through it. An IOException is printed, and the empty
            // snapshot that replaces it looks to downstream code like a store with no keys.
            if (it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                // Any other failure is rethrown and ends the flow with that exception at the
                // collector.
                throw it
            }
        }
        )

    // This has the same error handling as uiPreferencesFlow. An IOException yields one empty
    // Preferences and then ends the flow.
    val libPreferencesFlow = PreferenceHelperMap2(appContext.libPrefsDataStore.data
        .catch {
            if (it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        , this@PreferenceHelper)

    /**
     * Def store data mapped to DefPreferences by PreferenceHelperMapFlow. This helper is passed so
     * the mapping collector can reach remoteConfig. Each collect subscribes to the store again and
     * maps every snapshot it receives.
     */
    val defPreferencesFlow = PreferenceHelperMapFlow(appContext.defPrefsDataStore.data
        .catch {
            if (it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        , this@PreferenceHelper)

    /**
     * Default snapshots, created once per process. DEF_PREFERENCES supplies the fallbacks that
     * PreferenceHelperMapCollector uses for absent def-store keys. All three have initialized
     * false, which sets them apart from mapped snapshots.
     */
    companion object {
        val DEF_PREFERENCES = DefPreferences()
        val UI_PREFERENCES = UIPreferences(uiPreferences = emptyPreferences())
        val LIB_PREFERENCES = LibPreferences(
            baseIP = Constants.ip,
            baseURL = Constants.domain,
            baseCertPath = Constants.serverCertificatePath,
            baseUrlState = Constants.initialState,
            libPreferences = emptyPreferences()
        )
    }
}
