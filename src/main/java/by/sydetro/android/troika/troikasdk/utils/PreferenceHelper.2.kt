package by.sydetro.android.troika.troikasdk.utils

import android.content.Context
import androidx.datastore.core.DataStore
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

/**
 * The delegate keeps one DataStore per file name in the process, and that file holds the SDK
 * settings. A second DataStore opened on the same name in the same process fails at runtime, so
 * the delegate must stay at top level and not be copied into a class.
 */
private val Context.sdkPreferencesDelegate: DataStore<Preferences> by preferencesDataStore(name = "def_params_key")
/**
 * This is a separate file from the SDK and app settings. Clearing or corrupting one of the three
 * files leaves the other two unchanged.
 */
private val Context.recurrentPaymentsDelegate: DataStore<Preferences> by preferencesDataStore(name = "recurrent_payments")
/**
 * This is the third file, holding app settings. The same key object can be written into any of the
 * three files, and the put function used decides which one.
 */
private val Context.appSettingsDelegate: DataStore<Preferences> by preferencesDataStore(name = "app_settings")

class PreferenceHelper(
    val appContext: Context,
    val remoteConfigHelper: RemoteConfig
) {

    // The strings are the names stored on disk. Renaming one makes earlier saved values
    // unreachable under the new key. Changing a key's type while old data remains can cause a cast
    // failure where the value is read.
    object PreferencesKeys {
        //APP_SETTINGS_PREFS
        val SETTINGS_FIREBASE_TOKEN_NAME = stringPreferencesKey("firebase_token_setting")
        val SETTINGS_RU_TOKEN_NAME = stringPreferencesKey("ru_token_setting")
        val SETTINGS_HMS_TOKEN_NAME = stringPreferencesKey("hms_token_setting")

        val SETTINGS_NEWS_SUBSCRIBE_NAME = booleanPreferencesKey("news_subscribe_setting")
        val SETTINGS_LOCALE_NAME = intPreferencesKey("locale_list_setting")
        val SETTINGS_SKIN_NAME = intPreferencesKey("skin_list_setting")
        val SETTINGS_TEST_SUBSCRIBE_NAME = booleanPreferencesKey("test_subscribe_setting")

        val MAX_FONT_SCALE = floatPreferencesKey("maxFontScale")
        val MAX_SCALED_DENSITY = floatPreferencesKey("maxScaledDensity")
        val MAX_SMALLEST_SCREEN_WIDTH_DP = intPreferencesKey("maxSmallestScreenWidthDp")
        val MAX_DENSITY_DPI = intPreferencesKey("maxDensityDpi")

        // option settings
        val SETTINGS_NOTIFICATION_SUBSCRIBE_NAME = booleanPreferencesKey("is_notification_subscribe_setting")
        val SETTINGS_NOTIFICATION_TEST_SUBSCRIBE_NAME = booleanPreferencesKey("is_notification_test_subscribe_setting")
        val SETTINGS_NEWS_SUBSCRIBE_SETTING_NAME = booleanPreferencesKey("is_news_subscribe_setting")
        val SETTINGS_FEEDBACK_SUBSCRIBE_NAME = booleanPreferencesKey("is_feedback_subscribe_setting")
        val SETTINGS_TOP_UP_SUBSCRIBE_NAME = booleanPreferencesKey("is_top_up_subscribe_setting")

        val SETTINGS_RATE_AGAIN_NAME = booleanPreferencesKey("rate_is_not_disable")

        val INTENT_PACKAGE_NAME = stringPreferencesKey("intentPackageName")
        val CHECK_NET_SERVERS = stringPreferencesKey("check_net_servers")

        // UI_PREFS_PREFS
        val RECURRENT_ORDER_ID = stringPreferencesKey("RECURRENT_ORDER_ID")
        val USER_EMAIL = stringPreferencesKey("email")
        val USER_NAME = stringPreferencesKey("user_name")
        val USER_PHONE = stringPreferencesKey("user_phone")
        val SAVE_CARD = booleanPreferencesKey("saveCard")
        val FPS_DISABLE = booleanPreferencesKey("fps_disable")
        val FPS_BANK = stringPreferencesKey("fps_bank")
        val LAST_PAYMENT_TYPE = stringPreferencesKey("last_payment_type")

        val SETTINGS_THEME_NAME = intPreferencesKey("theme_list_setting")


        val LAST_OFFER_VERSION = intPreferencesKey("last_offer_version")
        val LAST_SYNC_DATE = longPreferencesKey("last_sync_date")

        val IS_PROBLEMATIC_DEVICE = booleanPreferencesKey("isProblematicDevice")

        val ALLOWED_SC_TOP_UP = booleanPreferencesKey("allowed_sc_top_up")
        val CUSTOM_HELP_DISABLE = booleanPreferencesKey("custom_help_disable")
        val TALDAVEL_DISABLE = booleanPreferencesKey("taldavel_disable")
        val PERMISSION_ASK_MESSAGE = booleanPreferencesKey("permission_ask_message")
        val CANCELED_VERSION = intPreferencesKey("canceled_version")
        val DELAY_COUNT = intPreferencesKey("delay_count")
        val FPS_COUNT = intPreferencesKey("fps_count")

        val UNSUCCESSFUL_TOP_UP_COUNT = intPreferencesKey("unsuccessfulTopUpCount")
        val UNSUCCESSFUL_TOP_UP_COUNT_ORDER = stringPreferencesKey("unsuccessfulTopUpCountOrder")

        val QR_STAT_FIRST_CHECK = longPreferencesKey("qrStatFirstCheck")
        val QR_STAT_LAST_CHECK = longPreferencesKey("qrStatLastCheck")
        val QR_STAT_CHECK_COUNT = intPreferencesKey("qrStatCheckCount")
        val QR_STAT_CHECK_COUNT_FALSE = intPreferencesKey("qrStatCheckCountFalse")

        val WELCOME_INFO_MESSAGE_ID = intPreferencesKey("welcome_info_message_id")

        // LIB_PREFS_PREFS
        val GOOGLE_PAY_BUTTON = booleanPreferencesKey("googlePayButton")
        val GOOGLE_PAN_BUTTON = booleanPreferencesKey("googlePanButton")
        val GOOGLE_3DS_BUTTON = booleanPreferencesKey("google3dsButton")
        val SYNC_DAYS_EXPIRATION = longPreferencesKey("syncDaysExpiration")

        val HAVE_READWRITE_FEATURE = booleanPreferencesKey("haveReadWriteFeature")

        val DISABLE = booleanPreferencesKey("disable")
        val REMOTE_CONFIG = booleanPreferencesKey("remoteConfig")
        val ADMIN_REMOTE_CONFIG = booleanPreferencesKey("adminRemoteConfig")

        // remote config
        val MIN_VERSION = intPreferencesKey("minVersion")
        val GET_TICKET_TIME_AVERAGE = intPreferencesKey("get_ticket_time_average")
        val ORDER_TICKET_TIME_AVERAGE = intPreferencesKey("order_ticket_time_average")
        val GET_TICKET_TIMEOUT = longPreferencesKey("get_ticket_timeout")
        val WRITE_TICKET_TIMEOUT = longPreferencesKey("write_ticket_timeout")
        val CHECK_TICKETS_TIMEOUT = longPreferencesKey("check_tickets_timeout")
        val GET_UNCONFIRMED_TIMEOUT = longPreferencesKey("get_unconfirmed_timeout")
        val SEND_DATA_TIMEOUT = longPreferencesKey("send_data_timeout")

        val GET_UNCONFIRMED_COUNT = intPreferencesKey("get_unconfirmed_count")
        val WRITE_PROBLEM_COUNT = intPreferencesKey("write_problem_count")
        val PERCENT_PURCHASE_CANCEL = intPreferencesKey("percent_purchase_cancel")

        val CRASHLITICS = booleanPreferencesKey("crashlitics")
        val SERVER_CHECK_VALUE = floatPreferencesKey("serverCheckValue")

        val NFC_START_READING_KEY = booleanPreferencesKey("nfc_start_reading_key")
        val NFC_CONFIRM_READING_KEY = booleanPreferencesKey("nfc_confirm_reading_key")
        val IP = stringPreferencesKey("ip")
        val PORT = intPreferencesKey("port")
        val DOMAIN = stringPreferencesKey("domain")
        val DC_ID = intPreferencesKey("dc_id")
        val SERVER_CERTIFICATE_PATH = stringPreferencesKey("serverCertificatePath")
        val DOMAIN_STATE = stringPreferencesKey("domain_state")
        val BACKEND = stringPreferencesKey("backend")
        val PAYMENT_SERVICE = stringPreferencesKey("payment_service")
        val MIN_PRICE = doublePreferencesKey("MIN_PRICE")
        val SECTORS = stringPreferencesKey("sectors")
        val PAY_TYPE = booleanPreferencesKey("payType")
        val BANK_ERROR_IGNORED = booleanPreferencesKey("bankErrorIgnored")
        val READ_TYPE = booleanPreferencesKey("readType")
        val RECOVERY = booleanPreferencesKey("recovery")
        val BREAK_CARD = booleanPreferencesKey("breakCard")
        val BREAK_CARD_TYPE = booleanPreferencesKey("breakCardType")
        val ZEROING_BLOCK_NUMBER = intPreferencesKey("zeroingBlockNumber")
        val ZEROING_BLOCK_DATA = stringPreferencesKey("zeroingBlockData")

        // emulation keys
        val PROBLEMATIC_DEVICE_EMULATION = booleanPreferencesKey("problematicDeviceEmulation")
        val CONFIRM_EX_TEST = booleanPreferencesKey("confirmExTest")
        val DISRUPTION_CANCEL_EX_TEST = booleanPreferencesKey("disruptionCancelExTest")
        val DISRUPTION_CONFIRM_EX_TEST = booleanPreferencesKey("disruptionConfirmExTest")

        // test keys
        val KEY_TYPE = booleanPreferencesKey("keyType")
        val HTTP_DEBUG = booleanPreferencesKey("httpDebug")
        val TEST_CARD = booleanPreferencesKey("testCard")
        val IS_ADMIN = booleanPreferencesKey("isAdmin")

        // settings
        val READ_ATTEMPTS = intPreferencesKey("ReadAttempts")
        val AUTH_ATTEMPTS = intPreferencesKey("AuthAttempts")
        val KEEP_ALIVE_HTTP_TIMEOUT = intPreferencesKey("keepALiveHTTPTimeout")
        val KEEP_ALIVE_HTTP_TIMEOUT_COEFFICIENT = intPreferencesKey("keepALiveHTTPTimeoutCoefficient")
        val MAX_ITERATION = intPreferencesKey("maxIteration")
        val HTTP_TIMEOUT = longPreferencesKey("HTTPTimeout")
        val FPS_NEXT_TRY = longPreferencesKey("fps_next_try")
        val READ_CARD_DATA_TIMEOUT = longPreferencesKey("read_card_data_timeout")
        val SERVER_UNAVAILABLE_INCREMENT = intPreferencesKey("server_unavailable_increment")
        val CHECK_TIMESTAMP_KEY = longPreferencesKey("check_timestamp_key")

        // blöcke und UID
        val UID_s = stringPreferencesKey("UIDs")
        val UID = stringPreferencesKey("uid")
        val SECTOR = intPreferencesKey("sector")
    }

    // These defaults apply where a key has never been stored. The initialized flag is false on a
    // default instance, so readers can tell defaults from loaded values.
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

    // haveReadWriteProblem is nullable, so readers must handle null as well as true and false.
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

    // sectors holds 16 semicolon-separated flags by default, so code that splits it should expect
    // 16 entries.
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

        val baseIP: String = Constants.IP,
        val basePort: Int = Constants.port,
        val baseURL: String = Constants.domain,
        val baseCertPath: String = Constants.certPath,
        val baseUrlState: String = Constants.initialState,
        val dcID: Int = -1,

        val backend: String = Constants.backend,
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

    suspend fun clearSdkPreferences() {
        // Clearing inside edit removes every key in this file in one transaction. The app-settings
        // and recurrent-payment files are unaffected.
        appContext.sdkPreferencesDelegate.edit {
            it.clear()
        }
    }

    suspend fun clearAppSettings() {
        appContext.appSettingsDelegate.edit {
            it.clear()
        }
    }

    suspend fun clearRecurrentPayments() {
        appContext.recurrentPaymentsDelegate.edit {
            it.clear()
        }
    }

    // The key is typed Any, so nothing checks that value matches the key's declared type. The
    // caller must keep them consistent.
    suspend fun putSdkPreference(key: Preferences.Key<Any>, value: Any) {
        appContext.sdkPreferencesDelegate.edit {
            it[key] = value
        }
    }

    // Skips the write when the value is unchanged; otherwise stores it on IO before running the callback
    fun setNumberPreference(
        key: Preferences.Key<out Any>,
        oldValue: Number,
        newValue: Number,
        runnable: Runnable
    ) {
        // Number equality also compares the boxed type, so an Int 5 and a Long 5L count as
        // different and still cause a write.
        if (oldValue == newValue) {
            // On this path the callback runs at once on the caller's thread. On the other path it
            // runs later on an IO thread, so the callback must not assume either thread.
            runnable.run()
        } else {
            val onSaved = { runnable.run() }
            // This scope is created per call and held nowhere, so nothing outside can cancel the
            // write. The method returns before the value is stored.
            CoroutineScope(Dispatchers.IO).launch {
                // This cast is unchecked. If newValue's runtime type differs from the key's type,
                // for example a Long for an int key, the mismatch goes unnoticed here.
                putSdkPreference(key as Preferences.Key<Any>, newValue)
                // This runs only after edit has finished, so the callback sees the new value
                // stored. If the write throws, the callback is skipped.
                onSaved()
            }
        }
    }

    suspend fun putAppSettingsPreference(key: Preferences.Key<Any>, value: Any) {
        appContext.appSettingsDelegate.edit {
            it[key] = value
        }
    }

    suspend fun putRecurrentPreference(key: Preferences.Key<Any>, value: Any) {
        appContext.recurrentPaymentsDelegate.edit {
            it[key] = value
        }
    }

    // A read IOException becomes one empty Preferences, so collectors receive a value instead of
    // an error. Any other exception still reaches the collector.
    val recurrentPreferences = appContext.recurrentPaymentsDelegate.data
        .catch {
            if (it is IOException) {
                it.printStackTrace()
                // After catch emits, the upstream flow has ended. After a read error, this flow
                // sends no further updates until it is collected again.
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map {
            // The mapper runs on every emission, including the empty Preferences emitted after an
            // IOException.
            RecurrentPreferencesMap(it)
        }

    // This has the same error handling as recurrentPreferences. An IOException yields one empty
    // Preferences and then ends the flow.
    val appSettingsPreferences = appContext.appSettingsDelegate.data
        .catch {
            if (it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map {
            // The helper is passed along so the mapped object can reach this instance. That
            // includes its remote config and its write functions.
            AppSettingsPreferencesMap(it, this@PreferenceHelper)
        }

    // This has the same error handling as the other two flows, applied to the SDK settings file.
    val sdkPreferences = appContext.sdkPreferencesDelegate.data
        .catch {
            if (it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }
        .map {
            SdkPreferencesMap(it, this@PreferenceHelper)
        }

    companion object {
        private val defPreferences = DefPreferences()
        private val uiPreferences = UIPreferences(uiPreferences = emptyPreferences())
        private val libPreferences = LibPreferences(
            baseIP = Constants.IP,
            baseURL = Constants.domain,
            baseCertPath = Constants.certPath,
            baseUrlState = Constants.initialState,
            libPreferences = emptyPreferences()
        )
    }
}
