/*
 * Sets up the application process for the Troika app. In attachBaseContext it records the system
 * language and runs the incoming configuration through clampConfiguration; onCreate then chooses
 * the service backend, hooks configuration and activity callbacks, plants a logging tree and loads
 * Firebase and RuStore remote configuration before starting background initialisation. Every
 * configuration passing through adjustContext or onConfigurationChanged is clamped against limits
 * in DBHelper.defPreferences, so those preferences must be readable from attachBaseContext on.
 * Background work goes through troikaSDK.appExecutors.networkIO: AppInitRunnable with 0 at the end
 * of onCreate and with 1 once the install referrer connects.
 */
package by.sydetro.android.troika.app

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.DisplayMetrics
import android.util.Log
import android.view.ContextThemeWrapper

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import by.sydetro.android.troika.app.generic.describeConfiguration
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.GMSApiUpdate
import by.sydetro.android.troika.app.utils.HMSApiUpdate
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.RuApiUpdate
import by.sydetro.android.troika.app.utils.ServerApiUpdate
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.AppParam
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.system.exitProcess

import ru.rustore.sdk.remoteconfig.AppId
import ru.rustore.sdk.remoteconfig.RemoteConfigClient
import ru.rustore.sdk.remoteconfig.RemoteConfigClientBuilder
import ru.rustore.sdk.remoteconfig.UpdateBehaviour

import timber.log.Timber

import unnamed.AppInitRunnable
import unnamed.CallbackAdapter2
import unnamed.CrashHandler2
import unnamed.DelayedActionTask

open class TroikaCommonApplication : MultiDexApplication() {
    var uncaughtHandler: Thread.UncaughtExceptionHandler? = null
    lateinit var troikaSDK: TroikaSDK
    lateinit var mReferrerClient: InstallReferrerClient
    /**
     * Starts empty, so it must be filled before onCreate: a missing VersionCode or RemoteAppId
     * turns into the text "null", and toInt() then throws NumberFormatException.
     */
    var appParams: Map<*, *> = emptyMap<Any, Any>()

    /**
     * Filled first from the XML defaults in onCreate. A LinkedHashMap keeps keys in insertion
     * order.
     */
    var ruStoreConfig: MutableMap<String, String> = LinkedHashMap()

    /**
     * Shared by every CrashlyticsTree call. SimpleDateFormat keeps mutable state while formatting,
     * so each use is wrapped in synchronized(dateFormat).
     */
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS",
        Locale.Builder().setLanguage("ru").build())

    /**
     * Attach with mReferrerClient.startConnection(installReferrerStateListener); the disconnect
     * handler reconnects with this same object.
     */
    val installReferrerStateListener: InstallReferrerStateListener = object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            when (responseCode) {
                // Only an OK setup starts the second init pass (AppInitRunnable with 1), off the
                // main thread; any other response code is ignored and nothing retries.
                InstallReferrerClient.InstallReferrerResponse.OK ->
                    troikaSDK.appExecutors.networkIO.execute(AppInitRunnable(this@TroikaCommonApplication, 1))

                else -> {}
            }
        }

        // Reconnects straight away with this listener. startConnection can throw
        // IllegalStateException if the client is in a state that cannot connect; that is logged
        // and the reconnect is dropped.
        override fun onInstallReferrerServiceDisconnected() {
            try {
                mReferrerClient.startConnection(this)
            } catch (ex: IllegalStateException) {
                Timber.e(ex)
            }
        }
    }

    // Ends the process once the countdown runs out; the first tick cancels it.
    val taskTimer: CountDownTimer = object : CountDownTimer(10000L, 1000L) {
        override fun onFinish() {
            exitProcess(0)
        }

        override fun onTick(millisUntilFinished: Long) {
            taskTimer.cancel()
        }
    }
    val crashHandler: CrashHandler2 = CrashHandler2(this)

    /**
     * Open hook, empty here. CrashlyticsTree passes it warnings and errors; for tag "mfc" the
     * message is the whole buffered log.
     */
    open fun reportLog(priority: Int, tag: String?, message: String, t: Throwable?) {

    }

    /**
     * StringBuffer synchronizes each append, so trees logging from several threads don't
     * interleave inside one call.
     */
    var logBuffer: StringBuffer = StringBuffer()

    // Answers every proxied call with Unit, so callbacks that are not overridden do nothing.
    private object NoOpDelegate : InvocationHandler {
        @Throws(Throwable::class)
        override fun invoke(proxy: kotlin.Any?, method: Method?, args: kotlin.Array<out kotlin.Any?>?): kotlin.Any? {
            return Unit
        }
    }

    /**
     * MultiDex.install comes before super and before anything reads secondary dex classes such as
     * TroikaSDKHelper or DBHelper.
     */
    override fun attachBaseContext(base: Context) {
        MultiDex.install(this)

        // From API 33 (TIRAMISU), LocaleManager.systemLocales gives the device language even when
        // a per-app locale is set. Older versions fall back to the JVM default. The
        // ComponentCallbacks below compare later configurations against this value.
        TroikaSDKHelper.systemLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                base.getSystemService(LocaleManager::class.java).systemLocales[0].language
            else
                Locale.getDefault().language

        super.attachBaseContext(base)
        val themeWrapper = ContextThemeWrapper()
        val context = adjustContext(base)
        themeWrapper.applyOverrideConfiguration(context.resources.configuration)
    }

    /**
     * final so subclasses cannot skip the clamp. super receives a clamped copy, and newConfig
     * itself is left unmodified.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.tag("updateConfig")
        Timber.i("onConfigurationChanged application = " + newConfig.describeConfiguration())
        super.onConfigurationChanged(Configuration(clampConfiguration(newConfig)))
    }

    /**
     * Order matters: APIDetector is filled before serviceType reads it; the logging tree is
     * planted before Firebase and RuStore setup so their failures are logged; the locale and theme
     * are applied before background init starts.
     */
    override fun onCreate() {
        super.onCreate()

        // toString() on a missing key gives "null"; projectName then holds that text rather than
        // failing.
        val projectName = appParams[AppParam.ProjectName].toString()
        val versionCode = appParams[AppParam.VersionCode].toString().toInt()
        APIDetector.projectName = projectName
        APIDetector.versionCode = versionCode
        APIDetector.started = true
        APIDetector.hmsApiUpdate = HMSApiUpdate()
        APIDetector.gmsApiUpdate = GMSApiUpdate(applicationContext, versionCode)
        APIDetector.ruApiUpdate = RuApiUpdate()
        APIDetector.serverApiUpdate = ServerApiUpdate()
        Timber.i("Detector was started; GMS: " + APIDetector.gmsApiUpdate?.playServicesAvailable
                + ", HMS: " + APIDetector.hmsApiUpdate?.let { false }
                + ", RU: " + APIDetector.ruApiUpdate?.let { false })

        // started is set true a few lines above, so in practice this yields Firebase when
        // APIDetector.isGmsAvailable() is true and None otherwise.
        TroikaSDKHelper.serviceType = if (!APIDetector.started) {
            TroikaSDKHelper.ServiceType.None
        } else if (APIDetector.isGmsAvailable()) {
            TroikaSDKHelper.ServiceType.Firebase
        } else {
            if (!APIDetector.started) {
                Timber.d("isGMSAvailable: detector wasn't started, returned value is incorrect")
            }
            if (!APIDetector.started) {
                Timber.d("isRuAvailable: detector wasn't started, returned value is incorrect")
            }
            TroikaSDKHelper.ServiceType.None
        }

        // Only onConfigurationChanged does work. onLowMemory forwards to a Proxy built on
        // NoOpDelegate, so it does nothing.
        registerComponentCallbacks(object : ComponentCallbacks {
            private val noOpDelegate: ComponentCallbacks

            init {
                // The loader of the interface itself sees it wherever the app runs (the system loader need not).
                val classLoader = ComponentCallbacks::class.java.classLoader
                val interfaces = arrayOf<Class<*>>(ComponentCallbacks::class.java)
                noOpDelegate = Proxy.newProxyInstance(
                        classLoader,
                        interfaces,
                        NoOpDelegate) as ComponentCallbacks
            }

            override fun onConfigurationChanged(configuration: Configuration) {
                // A fontScale of 0 is the unset value of Configuration, so configurations that
                // carry no font scale are skipped entirely.
                if (configuration.fontScale > 0f) {
                    // Compares only the language of the first locale. For example, a system
                    // language "ru" and a new configuration "en-US" refresh; "ru-BY" does not,
                    // since its language is still "ru".
                    if ((TroikaSDKHelper.systemLocale != configuration.locales[0].language)) {
                        UtilityCommon.refreshLocale(
                            this@TroikaCommonApplication,
                            true,
                            DelayedActionTask(8)
                        )
                    }
                    Timber.tag("updateConfig")
                    Timber.i("onConfigurationChanged registerComponentCallbacks = " + configuration + ".toLog()")
                    clampConfiguration(configuration)
                }
            }

            override fun onLowMemory() {
                noOpDelegate.onLowMemory()
            }
        })

        // Only onActivityCreated does anything, and it only logs. Every other callback is
        // forwarded to a NoOpDelegate proxy.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private val noOpCallbacks: Application.ActivityLifecycleCallbacks

            init {
                // The loader of the interface itself sees it wherever the app runs (the system loader need not).
                val classLoader = ComponentCallbacks::class.java.classLoader
                val interfaces = arrayOf<Class<*>>(Application.ActivityLifecycleCallbacks::class.java)
                noOpCallbacks = Proxy.newProxyInstance(
                    classLoader,
                    interfaces,
                    NoOpDelegate) as Application.ActivityLifecycleCallbacks
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                val inflater = activity.layoutInflater
                // Inflated with no parent just to read the configuration its context sees. The
                // view is never attached.
                val view = inflater.inflate(R.layout.alternative_splash, null, false)

                Timber.tag("updateConfig")
                Timber.i("onActivityCreated application activity = " + activity.resources.configuration.describeConfiguration() + " (" + activity + ")")
                Timber.tag("updateConfig")
                Timber.i("onActivityCreated application before = " + activity.applicationContext.resources.configuration.describeConfiguration() + " (" + activity.applicationContext + ")")
                // The returned context is not kept. The call logs the configuration, and the lines
                // around it show the application context before and after.
                adjustContext(activity.applicationContext)
                Timber.tag("updateConfig")
                Timber.i("onActivityCreated application after = " + activity.applicationContext.resources.configuration.describeConfiguration() + " (" + activity.applicationContext + ")")
                Timber.tag("updateConfig")
                Timber.i("onActivityCreated application = " + activity.baseContext.resources.configuration.describeConfiguration() + " (" + activity.baseContext + ")")
                Timber.tag("updateConfig")
                Timber.i("onActivityCreated application = " + view.context.resources.configuration.describeConfiguration() + " (" + view.context + ")")
            }

            override fun onActivityDestroyed(activity: Activity) {
                noOpCallbacks.onActivityDestroyed(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                noOpCallbacks.onActivityPaused(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                noOpCallbacks.onActivityResumed(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                noOpCallbacks.onActivitySaveInstanceState(activity, outState)
            }

            override fun onActivityStarted(activity: Activity) {
                noOpCallbacks.onActivityStarted(activity)
            }

            override fun onActivityStopped(activity: Activity) {
                noOpCallbacks.onActivityStopped(activity)
            }
        })

        // The tree covers every Timber call made from this point on; earlier Timber logging has no
        // tree to reach.
        Timber.plant(CrashlyticsTree())

        FirebaseApp.initializeApp(applicationContext)

        // Seeds ruStoreConfig with the same XML defaults Firebase uses, so RuStore values can
        // later be laid over them.
        ruStoreConfig = DefaultsXmlParser.getDefaultsFromXml(applicationContext, R.xml.remote_config_defaults)

        // Missing keys give the string "null" rather than null.
        DBHelper.SaleProvider = appParams[AppParam.SaleProvider]
            .toString()

        // The RemoteAppId param holds a string resource id; it is parsed as an int and resolved
        // through getString.
        val remoteConfigBuilder = RemoteConfigClientBuilder(
                AppId(getString(appParams[AppParam.RemoteAppId].toString().toInt())),
                applicationContext,
            )
            .setConfigRequestParameterProvider(
                ConfigRequestParameterProviderImpl()
            )
            .setDeviceId(Utility.getDeviceId(applicationContext))
            .setAppVersion(
                appParams[AppParam.VersionName]
                    .toString()
            )
            .setUpdateBehaviour(
                UpdateBehaviour.Actual
            )
        // Any failure in building or initialising the client is logged and swallowed, so startup
        // goes on without RuStore config. RemoteConfigClient.instance may then be null, and the
        // listener below is skipped.
        kotlin.runCatching {
            remoteConfigBuilder.build().init()
        }.recover {
            Timber.e(it)
        }
        // The RuStore config goes over the defaults (CallbackAdapter2.onSuccess), then the SDK loads its
        // settings and stores its display limits from them.
        RemoteConfigClient.instance?.getRemoteConfig()?.addOnSuccessListener { config ->
            CallbackAdapter2(0, this, Runnable {
                troikaSDK.loadSettings()
                troikaSDK.setDefaults()
            }).onSuccess(config)
        }

        // An empty value is taken to mean nothing has been activated yet, so the XML defaults are
        // installed asynchronously; they are not in place when this line runs.
        val remoteLocale: String = FirebaseRemoteConfig.getInstance().getValue("locale").asString()

        if (remoteLocale.isEmpty()) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        }

        // Unlike the configuration-change path, this passes false and task 7.
        UtilityCommon.refreshLocale(this@TroikaCommonApplication, false, DelayedActionTask(7))

        Timber.tag("updateConfig")
        Timber.i("onCreate application = " + applicationContext.resources.configuration.describeConfiguration() + " (" + applicationContext + ")")

        // The returned context is discarded; the call only logs what adjustContext would produce.
        adjustContext(applicationContext)

        Timber.tag("uiPrefsDS")
        Timber.i("settingsThemeKey " + DBHelper.uiPreferences.settingsThemeKey + " app")
        UtilityCommon.applyTheme(DBHelper.uiPreferences.settingsThemeKey)

        // Starts the first init pass (AppInitRunnable with 0) on the network executor. onCreate
        // returns without waiting for it.
        troikaSDK.appExecutors.networkIO.execute(AppInitRunnable(this, 0))
    }

    /**
     * Builds a new context from a clamped copy; the passed context's own configuration is left as
     * it is. For example, a system fontScale of 1.5 with a stored maximum of 1.3 returns a context
     * whose resources use 1.3.
     */
    fun adjustContext(context: Context): Context {
        Log.i("updateConfig", "adjustConfiguration = " + context.resources.configuration.describeConfiguration() + "  (" + context + ")")
        val configuration = clampConfiguration(context.resources.configuration)
        // Writes TroikaSDKHelper's chosen locale and the app locales into the clamped copy, so the
        // returned context gets both the limits and the language.
        Utility.applyLocale(configuration, TroikaSDKHelper.getLocale(), Utility.getAppLocales(context))
        return context.createConfigurationContext(configuration)
    }

    // Buffers low-priority lines of selected tags and forwards warnings and errors to crash reporting.
    inner class CrashlyticsTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
                // This is a substring test on one comma-joined string, not a list lookup. Any tag
                // that occurs inside it matches, for example "NFC" or "log" as well as "mfc".
                if (tag != null && "setupWebView,mfc,NFCUtils,offline_read_log,UID,createFPSDataList".contains(tag)) {
                    // Lines of low priority whose tag does not match are dropped without being
                    // buffered or reported.
                    logBuffer.append(synchronized(dateFormat) { dateFormat.format(Date().time) }).append("   ").append(message).append('\n')
                }

                return
            }

            // For "mfc", the message is appended with no trailing newline. The whole buffer, with
            // every earlier debug line, goes out in place of the single message. Nothing here
            // clears the buffer afterwards.
            if ("mfc" == tag) {
                logBuffer.append(synchronized(dateFormat) { dateFormat.format(Date().time) }).append("   ").append(message)
                LogUtils.logCrash(t, priority, tag, logBuffer.toString(), null)
                reportLog(priority, tag, logBuffer.toString(), t)
            } else {
                // All other tags, including null, report only the message itself along with the
                // throwable.
                LogUtils.logCrash(t, priority, tag, message, null)
                reportLog(priority, tag, message, t)
            }
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        // Limits font scale and density to the stored maximums and raises the screen width to the stored minimum.
        @JvmStatic
        fun clampConfiguration(sourceConfiguration: Configuration): Configuration {
            Log.i("updateConfig", "updateConfig before= " + sourceConfiguration.describeConfiguration())
            // Works on a copy, so the caller's Configuration is never changed; both
            // onConfigurationChanged and adjustContext depend on that.
            val configuration = Configuration(sourceConfiguration)
            val preferences = DBHelper.defPreferences

            // Example: stored 1.3 and incoming 1.5 gives 1.3; incoming 1.0 stays at 1.0.
            configuration.fontScale = preferences.maxFontScale.coerceAtMost(configuration.fontScale)
            // The same stored value is a floor for both widths. For example, stored 360 with an
            // incoming 320 gives 360, and an incoming 411 stays at 411.
            configuration.screenWidthDp = preferences.maxSmallestScreenWidthDp.coerceAtLeast(configuration.screenWidthDp)
            configuration.smallestScreenWidthDp = preferences.maxSmallestScreenWidthDp.coerceAtLeast(configuration.smallestScreenWidthDp)
            // Density is first capped at the device's stable density and then at the stored
            // maximum. For example, stable 420, incoming 480 and stored 440 give 420.
            configuration.densityDpi = preferences.maxDensityDpi.coerceAtMost(
                DisplayMetrics.DENSITY_DEVICE_STABLE.coerceAtMost(configuration.densityDpi))

            Log.i("updateConfig", "updateConfig after = " + configuration.describeConfiguration())
            return configuration
        }
    }
}
