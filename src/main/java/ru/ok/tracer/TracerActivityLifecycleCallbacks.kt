/*
 * Tracks whether the app is in foreground or background by counting started activities. Only
 * onActivityStarted and onActivityStopped act, sharing the counter; the first start and the last
 * stop call setInBackground, and every other callback is empty.
 */
package ru.ok.tracer

import android.app.Activity
import android.os.Bundle

import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.utils.DefaultActivityLifecycleCallbacks

internal class TracerActivityLifecycleCallbacks(
    val sessionStateStorage: SessionStateStorage
) : DefaultActivityLifecycleCallbacks {

    // Number of currently started activities; the app is in background when it drops to zero
    var activityStartCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // Only the 0-to-1 step marks foreground, so a second activity starting before the first
        // stops (count 1→2→1) never flips the state.
        if (activityStartCount == 0) {
            sessionStateStorage.setInBackground(false)
        }
        activityStartCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        activityStartCount--
        if (activityStartCount == 0) {
            sessionStateStorage.setInBackground(true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
