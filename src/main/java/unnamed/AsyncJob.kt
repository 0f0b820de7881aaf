package unnamed

import android.content.Context
import by.sydetro.android.troika.app.feedback.FeedbackDeleteCallback
import by.sydetro.android.troika.troikasdk.DeleteCrashRunnable
import by.sydetro.android.troika.troikasdk.InnerSyncCallback
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import com.facebook.FacebookSdk
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore

/**
 * One Runnable for several jobs, picked by what. The first constructor takes what from time, the
 * second always uses 0 and the third always uses 2. Parameter order differs between constructors,
 * so match them by type.
 */
class AsyncJob : Runnable {
    private var value0L = 0L
    private var what = 0
    private var value1 : Any? = null
    private var value2 : Any? = null
    constructor( value1 : Any,value0L : Long,value2 : Any, time : Int){
        what = time
        this.value0L = value0L
        this.value1 = value1
        this.value2 = value2
    }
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
            1 -> {
                val crashRepository = value1 as CrashRepository
                val callback = value2 as DeleteCrashRunnable
                val mHour = value0L
                val mCrashDao = crashRepository.mCrashDao
                // Rows are deleted before the callback is posted to the main thread, so the
                // callback runs after the deletion.
                mCrashDao.delete(mCrashDao.getCrashesSince(mHour))
                crashRepository.mExecutors.mainThread.execute(TaskRunnable(callback, 10))
            }
            2 -> CrashlyticsCore.e(
                value2 as CrashlyticsCore,
                value0L,
                value1 as String
            )
            3 -> {
                val feedbackRepository = value1 as FeedbackRepository
                val feedbackCallback : FeedbackDeleteCallback
                feedbackCallback = value2 as FeedbackDeleteCallback
                val mHour = value0L
                val mFeedbackDao = feedbackRepository.mFeedbackDao
                // Deletion finishes before the callback is posted to the main thread.
                mFeedbackDao.delete(mFeedbackDao.getFeedbacksSince(mHour))
                val runnable = TaskRunner2<Boolean>(
                    feedbackCallback,
                    0x14
                )
                feedbackRepository.mExecutors.mainThread.execute(runnable)
            }
            4 -> {
                val historyRepository = value1 as HistoryRepository
                val toDelete = value2 as IntArray
                val mHour = value0L
                val mHistoryDao = historyRepository.mHistoryDao
                val items = mHistoryDao.getHistorySince(mHour)
                // Every fetched item lands in exactly one list: matching values are deleted, and
                // the rest are kept with details blanked.
                val itemsToDelete = items.filter { toDelete.contains(it.value) }
                val toNull = items.filter { !toDelete.contains(it.value) }
                for (item in toNull){
                    item.details = ""
                }
                try {
                    // Delete runs before update. A failed delete also skips the update, and no
                    // error reaches the caller.
                    mHistoryDao.delete(itemsToDelete)
                    mHistoryDao.update(toNull)
                }catch(e : Exception){
                    // failures are ignored
                }
            }
            else -> {
                (value1 as TroikaSDK).troikaDatabase.mHistoryRepository.sync(
                    value0L,
                    value2 as InnerSyncCallback
                )
            }
        }
    }
}
