/*
 * Runs one of many independent background jobs, picked by the integer taskType, against static
 * state of the Facebook SDK, Firebase Crashlytics, the datatransport scheduler and similar
 * libraries. Each branch is a self-contained step: flushing or saving the app event queue,
 * restoring a saved session from shared preferences, refreshing app settings, loading on-device
 * models or metadata rules, reporting in-app purchases, or resetting an update flag. Most branches
 * skip their work when CrashShieldHandler.b returns true for the owning class. They route any
 * Throwable to CrashShieldHandler.a instead of letting it reach the thread or executor. The
 * instance holds nothing beyond taskType.
 */
package unnamed

import android.app.ActivityManager
import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AnalyticsUserIDStore
import com.facebook.appevents.AppEventCollection
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.aam.MetadataRule
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker
import com.facebook.appevents.iap.InAppPurchaseEventManager
import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.appevents.integrity.IntegrityManager
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SourceApplicationInfo
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.NativeProtocol
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import org.json.JSONException
import org.json.JSONObject
import ru.rustore.sdk.remoteconfig.RemoteConfigException
import ru.rustore.sdk.remoteconfig.internal.G
import java.util.UUID

/**
 * taskType picks the branch in run, and values without a branch, such as 9, 10 or 13, make run
 * return without doing anything.
 */
class TaskRunnable(val taskType: Int) : Runnable {

    /**
     * The owner argument is not stored, so only taskType affects run.
     */
    constructor(owner: Any?, taskType: Int) : this(taskType)

    /**
     * Both arguments are dropped and taskType is fixed at 13.
     */
    constructor(source: G, error: RemoteConfigException.BackgroundConfigUpdateError) : this(13)

    override fun run() {
        when (taskType) {
            // Hands the system ActivityManager to the ANR detector. Ordinary Exceptions are
            // swallowed silently because that catch comes first, and only other Throwables, such
            // as Errors, reach CrashShieldHandler.
            0 -> {
                val detector = ANRDetector
                if (!CrashShieldHandler.b(ANRDetector::class.java)) {
                    try {
                        detector.a(FacebookSdk.a().getSystemService("activity") as ActivityManager)
                    } catch (ignored: Exception) {
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ANRDetector::class.java, e)
                    }
                }
            }
            1 -> AppEventQueue.d(FlushReason.EAGER_FLUSHING_EVENT)
            2 -> InAppPurchaseManager.d()
            3 -> {
                // Restores the saved session only while ActivityLifecycleTracker.g is null. If the
                // start time, end time or session id is missing, g is assigned null again, so a
                // later run of this task tries once more.
                if (ActivityLifecycleTracker.g == null) {
                    var sessionInfo: SessionInfo? = null
                    val preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.a())
                    val startTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L)
                    val endTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L)
                    val sessionId = preferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)
                    // A zero timestamp counts as missing. For example, a stored start of 1000 with
                    // an end of 0 yields no session.
                    if (startTime != 0L && endTime != 0L && sessionId != null) {
                        sessionInfo = SessionInfo(startTime, endTime)
                        sessionInfo.d = preferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0)
                        val preferences2 = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.a())
                        var sourceApplicationInfo: SourceApplicationInfo? = null
                        // Source application info is built only when the calling-package key
                        // exists; otherwise f is set to null.
                        if (preferences2.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            val callingPackage = preferences2.getString("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage", null)
                            val openedByAppLink = preferences2.getBoolean("com.facebook.appevents.SourceApplicationInfo.openedByApplink", false)
                            sourceApplicationInfo = SourceApplicationInfo(callingPackage, openedByAppLink)
                        }
                        sessionInfo.f = sourceApplicationInfo
                        sessionInfo.e = System.currentTimeMillis()
                        val uuid = UUID.fromString(sessionId)
                        sessionInfo.c = uuid
                    }
                    ActivityLifecycleTracker.g = sessionInfo
                }
            }
            4 -> AlarmManagerSchedulerBroadcastReceiver.a()
            5 -> AnalyticsUserIDStore.a()
            6 -> {
                // Saves the whole current collection and then replaces it with an empty one; in
                // the reverse order the empty collection would be saved instead.
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventStore.b(AppEventQueue.a)
                        AppEventQueue.a = AppEventCollection()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
            7 -> {
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        // Clears AppEventQueue.c first, then flushes with reason TIMER unless the
                        // flush behaviour is EXPLICIT_ONLY, in which case queued events stay until
                        // something else flushes them.
                        AppEventQueue.c = null
                        if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY) {
                            AppEventQueue.d(FlushReason.TIMER)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
            8 -> {
                // Gathers the a value of every queued pair into a set, so each distinct value is
                // refreshed once even when several pairs share it. A blocked or failing read
                // leaves keySet null, and both loops then do nothing.
                val hashSet = HashSet<String>()
                var keySet: Set<AccessTokenAppIdPair>? = null
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        keySet = AppEventQueue.a.e()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
                for (pair in keySet.orEmpty()) {
                    hashSet.add(pair.a)
                }
                for (appId in hashSet) {
                    FetchedAppSettingsManager.k(appId, true)
                }
            }
            11 -> CrashlyticsWorker.c()
            17 -> {
                val context = FacebookSdk.a()
                // Reports only one list, with false as the last argument: the current purchases,
                // or the purchase history when the current list is empty.
                val purchasesInApp = InAppPurchaseEventManager.f(context, InAppPurchaseActivityLifecycleTracker.g)
                var purchaseHistoryInApp: ArrayList<String>? = purchasesInApp
                if (purchasesInApp.isEmpty()) {
                    // nothing purchased right now, fall back to the purchase history
                    val billingService = InAppPurchaseActivityLifecycleTracker.g
                    var history: ArrayList<String>? = null
                    if (!CrashShieldHandler.b(InAppPurchaseEventManager::class.java)) {
                        try {
                            val emptyHistory = ArrayList<String>()
                            // History is read only when a billing service is set and the
                            // IInAppBillingService class exposes getPurchaseHistory; otherwise an
                            // empty list is used. If the shield blocks the call or it throws,
                            // history stays null and null is what gets reported.
                            history = if (billingService != null) {
                                val manager = InAppPurchaseEventManager
                                val serviceClass = manager.b(context, "com.android.vending.billing.IInAppBillingService")
                                if (serviceClass != null && manager.c(serviceClass, "getPurchaseHistory") != null) {
                                    manager.a(manager.d(context, billingService))
                                } else {
                                    emptyHistory
                                }
                            } else {
                                emptyHistory
                            }
                        } catch (e: Throwable) {
                            CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
                        }
                    }
                    purchaseHistoryInApp = history
                }
                InAppPurchaseActivityLifecycleTracker.a(context, purchaseHistoryInApp, false)
            }
            18 -> {
                val context2 = FacebookSdk.a()
                // Reports current purchases with false, then subscriptions of type subs with true,
                // so both go out on every run. A blocked or failing subscription query reports
                // null.
                InAppPurchaseActivityLifecycleTracker.a(context2, InAppPurchaseEventManager.f(context2, InAppPurchaseActivityLifecycleTracker.g), false)
                val billingService = InAppPurchaseActivityLifecycleTracker.g
                var subscriptions: ArrayList<String>? = null
                if (!CrashShieldHandler.b(InAppPurchaseEventManager::class.java)) {
                    try {
                        val manager = InAppPurchaseEventManager
                        subscriptions = manager.a(manager.e(context2, billingService, "subs"))
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(InAppPurchaseEventManager::class.java, e)
                    }
                }
                InAppPurchaseActivityLifecycleTracker.a(context2, subscriptions, true)
            }
            22 -> {
                if (!CrashShieldHandler.b(MetadataIndexer::class.java)) {
                    try {
                        // Returns before any rule is loaded when the identifiers' e flag is true,
                        // leaving MetadataIndexer.b unchanged.
                        val identifiers = AttributionIdentifiers.Companion.a(FacebookSdk.a())
                        if (identifiers != null && identifiers.e) {
                            return
                        }
                        val paramKeys = MetadataIndexer
                        if (!CrashShieldHandler.b(paramKeys)) {
                            try {
                                val settings = FetchedAppSettingsManager.k(FacebookSdk.b(), false)
                                if (settings != null) {
                                    val eventBindings = settings.k
                                    if (eventBindings != null) {
                                        try {
                                            // Rules are cleared before parsing, so a JSONException
                                            // that is ignored here does not bring back the
                                            // previous rules.
                                            val rules = MetadataRule.a()
                                            rules.clear()
                                            MetadataRule.Companion.a(JSONObject(eventBindings))
                                        } catch (ignored: JSONException) {
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(paramKeys, e)
                            }
                        }
                        // Set even when no settings or event bindings were found, as long as
                        // nothing above threw.
                        MetadataIndexer.b = true
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(MetadataIndexer::class.java, e)
                    }
                }
            }
            23 -> {
                val manager = ModelManager
                if (!CrashShieldHandler.b(ModelManager::class.java)) {
                    try {
                        // Reuses the stored models only when the ModelRequest feature is on, the
                        // stored JSON is not empty, and the request timestamp is set and recent.
                        // Otherwise it fetches fresh models with manager.c.
                        val sharedPreferences = FacebookSdk.a().getSharedPreferences("com.facebook.internal.MODEL_STORE", 0)
                        val params = sharedPreferences.getString("models", null)
                        val storedModels = if (params == null || params.isEmpty()) {
                            JSONObject()
                        } else {
                            // Corrupt stored JSON throws JSONException here, which the outer
                            // Exception catch swallows, so the task ends without fetching.
                            JSONObject(params)
                        }
                        val requestTimestamp = sharedPreferences.getLong("model_request_timestamp", 0L)
                        var useStored = false
                        // For example, a timestamp 100000000 ms old is reused, while one 300000000
                        // ms old causes a fetch; the strict comparison also forces a fetch at
                        // exactly the limit.
                        if (FeatureManager.b(FeatureManager.Feature.ModelRequest) && storedModels.length() != 0 && !CrashShieldHandler.b(manager) && requestTimestamp != 0L) {
                            try {
                                // stored models are reused for three days
                                useStored = System.currentTimeMillis() - requestTimestamp < 259200000L
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(manager, e)
                            }
                        }
                        val models: JSONObject
                        if (!useStored) {
                            // A successful fetch is cached together with the current time as the
                            // new timestamp. A null result ends the task before manager.a or
                            // manager.b runs.
                            val fetched = manager.c()
                            if (fetched != null) {
                                sharedPreferences.edit().putString("models", fetched.toString()).putLong("model_request_timestamp", System.currentTimeMillis()).apply()
                                models = fetched
                            } else {
                                return
                            }
                        } else {
                            models = storedModels
                        }
                        manager.a(models)
                        manager.b()
                    } catch (ignored: Exception) {
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ModelManager::class.java, e)
                    }
                }
            }
            24 -> {
                // Guarded by the ModelManager shield rather than one for SuggestedEventsManager.
                if (!CrashShieldHandler.b(ModelManager::class.java)) {
                    try {
                        SuggestedEventsManager.a()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ModelManager::class.java, e)
                    }
                }
            }
            25 -> {
                // The IntegrityManager block runs only when ModelManager is not blocked, and
                // errors inside it are reported against IntegrityManager, not ModelManager.
                if (!CrashShieldHandler.b(ModelManager::class.java)) {
                    try {
                        if (!CrashShieldHandler.b(IntegrityManager::class.java)) {
                            try {
                                // b is set before c is fetched from the
                                // FBSDKFeatureIntegritySample gatekeeper, so b stays true even if
                                // that fetch throws.
                                IntegrityManager.b = true
                                IntegrityManager.c = FetchedAppGateKeepersManager.b("FBSDKFeatureIntegritySample", FacebookSdk.b(), false)
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(IntegrityManager::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(ModelManager::class.java, e)
                    }
                }
            }
            26 -> {
                // The flag is reset in finally, so it returns to false even when refreshing an
                // entry throws. That throw then goes to CrashShieldHandler.
                val isUpdating = NativeProtocol.d
                if (!CrashShieldHandler.b(NativeProtocol::class.java)) {
                    try {
                        try {
                            // Each entry in NativeProtocol.b is refreshed with true, and the loop
                            // stops at the first entry that throws.
                            for (appInfo in NativeProtocol.b) {
                                appInfo.a(true)
                            }
                        } finally {
                            // allow the next update to run
                            isUpdating.set(false)
                        }
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(NativeProtocol::class.java, e)
                    }
                }
            }
        }
    }
}
