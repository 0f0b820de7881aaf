/*
 * Adapts Android's activity lifecycle callbacks to a single OnActivityCreatedCallback. Only
 * activity creation is forwarded, together with its saved state bundle, and every other lifecycle
 * event is ignored.
 */
package ru.rustore.sdk.pushclient.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import ru.rustore.sdk.pushclient.lifecycle.OnActivityCreatedCallback

internal class ActivityLifecycleForwarder(
    private val callback: OnActivityCreatedCallback
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        callback(activity, savedInstanceState)
    }

    /**
     * These remaining callbacks are required by the interface and do nothing here.
     */
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
