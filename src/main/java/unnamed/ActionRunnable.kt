/*
 * Runs a deferred action picked by an integer type, and only type 2 does anything here. For type 2
 * the reference is cast to a PaymentStatusFragment. On a device whose model string is "MI 5",
 * while that fragment is not resumed, it makes three passes that move the app's own task to the
 * front. On any other device it builds a SystemOverlayWindow for the fragment's activity with the
 * enabled flag.
 */
package unnamed

import android.app.ActivityManager

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.generic.service.SystemOverlayWindow

import timber.log.Timber

class ActionRunnable(val type: Int, val fragmentRef: Any?, val enabled: Boolean) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                // The cast fails with an exception if fragmentRef is null or of another type.
                val fragment = fragmentRef as PaymentStatusFragment
                if (fragment.troikaSDK.getDeviceInfo().deviceModel == "MI 5") {
                    if (!fragment.isResumed) {
                        val activityManager = fragment.mainActivity.getSystemService("activity") as ActivityManager
                        // Checks up to 100 running tasks and moves every one whose top activity is
                        // in this package, so several matches each get a call; the !! throws for a
                        // task without a top activity.
                        for (runningTaskInfo in activityManager.getRunningTasks(100)) {
                            if (fragment.mainActivity.packageName == runningTaskInfo.topActivity!!.packageName) {
                                activityManager.moveTaskToFront(runningTaskInfo.id, 0)
                                Timber.tag(PaymentStatusFragment::class.java.name)
                                Timber.d(CommonUtils2.formatIntPair(fragment.mainActivity.taskId, runningTaskInfo.id, "getTaskId: ", " runningTaskInfo.id: ", " "))
                            }
                        }
                        // The second pass skips null entries and those without origActivity, so a
                        // task already moved above may be moved again.
                        val recentTasks = activityManager.getRecentTasks(100, 2).iterator()
                        while (recentTasks.hasNext()) {
                            val recentTaskInfo = recentTasks.next()
                            if (recentTaskInfo != null && recentTaskInfo.origActivity != null && fragment.mainActivity.packageName == recentTaskInfo.origActivity!!.packageName) {
                                activityManager.moveTaskToFront(recentTaskInfo.id, 0)
                                Timber.tag(PaymentStatusFragment::class.java.name)
                                Timber.d(formatIntPair("getTaskId: ", fragment.mainActivity.taskId, recentTaskInfo.id, "  recentTaskInfo.id: "))
                            }
                        }
                        // only the first app task is brought to front
                        val appTasks = activityManager.appTasks.iterator()
                        if (appTasks.hasNext()) {
                            appTasks.next().moveToFront()
                        }
                    }
                } else {
                    SystemOverlayWindow(fragment.mainActivity, enabled)
                }
            }
            // The library-internal types stand in ActionRunnableLibraryInternals.
        }
    }
}
