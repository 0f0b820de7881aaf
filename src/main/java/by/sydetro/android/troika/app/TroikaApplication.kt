/*
 * Sets up the Hilt application: before the base context attaches it fills appParams with sale,
 * project, version and remote-config values, then onCreate stores the device id as userId,
 * configures TroikaSDKHelper and registers the installation with PushService. reportLog sends each
 * log call to Tracer, tagged with userId and the call's details.
 */
package by.sydetro.android.troika.app

import android.content.Context
import android.util.Log
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.troikasdk.AppParam
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import dagger.hilt.android.HiltAndroidApp
import ru.ok.tracer.Tracer
import ru.ok.tracer.crash.report.TracerCrashReport

@HiltAndroidApp
open class TroikaApplication() : Hilt_TroikaApplication() {

    @JvmField
    var userId: String = ""

    @JvmField
    var activity: LoggerCommonActivity? = null

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }

    final override fun attachBaseContext(base: Context) {

        // Assigned before super.attachBaseContext, so these values are set when the superclass
        // attach runs.
        appParams = linkedMapOf(
            AppParam.SaleProvider to "kpbs",
            AppParam.ProjectName to "troika-card-balance-checkup",
            AppParam.VersionCode to 31901150,
            AppParam.VersionName to "3.19.115",
            AppParam.RemoteAppId to R.string.rustore_remote_config_app_id
        )
        super.attachBaseContext(base)
    }

    final override fun onCreate() {
        // Set before super.onCreate, so userId holds the device id by the time superclass setup
        // runs.
        userId = Utility.getDeviceId(this.applicationContext)
        super.onCreate()

        TroikaSDKHelper.permissionProviderRes = R.string.app_permission_provider
        TroikaSDKHelper.mainActivityClassName = TroikaActivity::class.java.name

        val service = PushService.getInstance(this)
        // Runs newInstallation on the network executor instead of the calling thread.
        troikaSDK.appExecutors.networkIO.execute {
            service.newInstallation(this, this)
        }
    }

    final override fun reportLog(priority: Int, tag: String?, message: String, t: Throwable?) {
        try {
            Tracer.setCustomProperty("userId", userId)
            Tracer.setCustomProperty("debug", BuildConfig.DEBUG.toString())
            Tracer.setCustomProperty("ticket_data", null)
            Tracer.setCustomProperty("tag", tag)
            Tracer.setCustomProperty("priority", priority.toString())
            Tracer.setCustomProperty("message", message)
            try {
                // Caught on its own, so a failure here still lets the entry or report below be
                // sent.
                Tracer.setUserId(userId)
            } catch (ignored: Exception) {}

            // With no throwable the message is added as a log entry; with one, the throwable is
            // reported as non-fatal.
            if (t == null) {
                TracerCrashReport.addLogEntry(message)
            }
            else {
                TracerCrashReport.reportNonFatal(t)
            }
        } catch (e: Throwable) {
            // Any failure while reporting is only written to Logcat, so reportLog does not throw
            // to its caller.
            Log.e("log", "", e)
        }
    }
}
