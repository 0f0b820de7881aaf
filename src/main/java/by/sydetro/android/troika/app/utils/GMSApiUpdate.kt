/*
 * Creates Play's update manager for a context and records once, at construction, whether Google
 * Play services report success. APIDetector reads both to decide on the Play update path.
 */
package by.sydetro.android.troika.app.utils

import android.content.Context
import by.sydetro.android.troika.troikasdk.DBHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import unnamed.DelayedActionTask
import unnamed.InAppUpdateStateListener

class GMSApiUpdate(context: Context, val remoteVersion: Int) : ApiUpdate {
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    var retryAction: Runnable? = DelayedActionTask(8)
    val callback = InAppUpdateStateListener(this)
    val playServicesAvailable =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * True when the stored minimum version is above remoteVersion; for example, minVersion 120
     * against remoteVersion 110 gives true.
     */
    fun isUpdateAvailable() = DBHelper.libPreferences.minVersion > remoteVersion
}
