/*
 * Runs one of two startup steps, chosen by the mode. Mode 0 installs the crash handler, copies
 * remote defaults, refreshes the locale and registers the device id with Crashlytics and
 * AppMetrica. It then opens an install referrer connection stored in application.mReferrerClient.
 * The other mode reads from that stored client, so it relies on mode 0 having run first. Failures
 * in the analytics and referrer steps are logged with Timber and not thrown.
 */
package unnamed

import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.AppParam
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.android.installreferrer.api.InstallReferrerClient
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.ReporterConfig
import timber.log.Timber

/**
 * Mode 0 sets up crash handling, analytics and the install referrer connection;
 * any other mode reads the install referrer details into the SDK.
 */
class AppInitRunnable(private val application: TroikaCommonApplication, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                if (DBHelper.libPreferences.crashlitics) {
                    // The previous default handler is kept on the application before crashHandler
                    // replaces it.
                    application.uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(application.crashHandler)
                }
                var remoteDefaultsEnabled = false
                try {
                    remoteDefaultsEnabled = DBHelper.libPreferences.useRemoteConfig
                } catch (e: Exception) {
                    // the flag stays off when the settings cannot be read
                }
                if (remoteDefaultsEnabled) {
                    // A new HashMap is built from ruStoreConfig, so later changes to the SDK
                    // values do not alter the application's map.
                    application.troikaSDK.remoteConfig.values = HashMap(application.ruStoreConfig)
                }
                UtilityCommon.refreshLocale(application, true, DelayedActionTask(7))
                // This one device id serves as the log user id, the Crashlytics user id and the
                // AppMetrica profile id.
                val deviceId = Utility.getDeviceId(application.troikaSDK.getAppContext())
                val sdk = application.troikaSDK
                LogUtils.sdk = sdk
                if (APIDetector.isGmsAvailable()) {
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    LogUtils.userId = deviceId
                    crashlytics.setUserId(deviceId)
                    // Reports left from a crash in the previous run are sent at once.
                    if (crashlytics.didCrashOnPreviousExecution()) {
                        crashlytics.sendUnsentReports()
                    }
                }
                val config = AppMetricaConfig.newConfigBuilder(application.troikaSDK.getParam("YaAPIKey")).withLogs()
                    .withAppVersion(application.appParams[AppParam.VersionName].toString()).build()
                // Activation and the reporter share one try block, so a failure skips the rest of
                // it but not the referrer setup below.
                try {
                    AppMetrica.activate(application.applicationContext, config)
                    AppMetrica.enableActivityAutoTracking(application)
                    AppMetrica.setUserProfileID(deviceId)
                    val reporterConfig = ReporterConfig.newConfigBuilder(application.troikaSDK.getParam("YaAPIKey")).withLogs().build()
                    AppMetrica.activateReporter(application.applicationContext, reporterConfig)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                val client = InstallReferrerClient.newBuilder(application).build()
                // The client is stored before connecting so the other mode can read its details
                // and end the connection.
                application.mReferrerClient = client
                try {
                    client.startConnection(application.installReferrerStateListener)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            else -> {
                try {
                    val map = HashMap<String, Any?>()
                    // All four referrer fields go into one map keyed by name, so if any read
                    // throws, no map is stored on the SDK.
                    val installReferrer = application.mReferrerClient.installReferrer
                    map["InstallReferrer"] = installReferrer.installReferrer
                    map["ReferrerClickTimestampSeconds"] = installReferrer.referrerClickTimestampSeconds
                    map["InstallBeginTimestampSeconds"] = installReferrer.installBeginTimestampSeconds
                    map["GooglePlayInstantParam"] = installReferrer.googlePlayInstantParam
                    application.troikaSDK.installReferrerInfo = map
                } catch (e: Throwable) {
                    Timber.e(e)
                    e.printStackTrace()
                } finally {
                    // The connection is ended whether or not the read succeeded, and a failure
                    // while ending is only logged.
                    runCatching { application.mReferrerClient.endConnection() }.onFailure { Timber.e(it) }
                }
            }
        }
    }
}
