package unnamed

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore

/**
 * The library-internal parts of [AsyncJob] (Facebook session tracking, Crashlytics) with their two
 * constructors, moved aside verbatim. The real libraries never call these; the file stays out of
 * the build (build/outside-build.txt).
 */
class AsyncJobLibraryInternals : Runnable {
    private var value0L = 0L
    private var what = 0
    private var value1 : Any? = null
    private var value2 : Any? = null
    constructor( value2 : Context,value1 : String,value0L : Long){
        what = 0
        this.value0L = value0L
        this.value1 = value1
        this.value2 = value2
    }
    constructor( value2 : CrashlyticsCore,value0L : Long,value1 : String){
        what = 2
        this.value2 = value2
        this.value0L = value0L
        this.value1 = value1
    }
    override fun run() {
        when (what){
            0 -> {
                val now = value0L
                val s3 = value1 as String
                val applicationContext = value2 as Context
                // Read before the null check. If g exists but its b is null, neither branch runs
                // and only the timestamp below is refreshed.
                val lastEventTime = ActivityLifecycleTracker.g?.b
                if (ActivityLifecycleTracker.g == null) {
                    ActivityLifecycleTracker.g = SessionInfo(now, null)
                    SessionLogger.a(applicationContext, s3, ActivityLifecycleTracker.i)
                } else if (lastEventTime != null) {
                    val suspendTime = now - lastEventTime
                    val settings : FetchedAppSettings? = FetchedAppSettingsManager.b(FacebookSdk.b())
                    // a pause longer than the session timeout starts a new session
                    if (suspendTime > (settings?.b ?: 60) * 1000) {
                        SessionLogger.c(s3, ActivityLifecycleTracker.g, ActivityLifecycleTracker.i)
                        SessionLogger.a(applicationContext, s3, ActivityLifecycleTracker.i)
                        ActivityLifecycleTracker.g = SessionInfo(now, null)
                    } else if (suspendTime > 1000L) {
                        ActivityLifecycleTracker.g?.let { it.d++ }
                    }
                }
                // On every path g is non-null by here, so the stored time always becomes now.
                ActivityLifecycleTracker.g?.b = now
                ActivityLifecycleTracker.g?.a()
            }
            2 -> CrashlyticsCore.e(
                value2 as CrashlyticsCore,
                value0L,
                value1 as String
            )
        }
    }
}
