/*
 * Collects device details, the message and the full stack trace into one crash record. It then
 * starts the app's task timer and delegates, even if recording failed.
 */
package unnamed

import android.util.Log
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/** Custom default crash handler. Stores a crash log entry, then passes the
 * exception on to the previously installed handler.
 */
class CrashHandler2 (val app: TroikaCommonApplication
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Printed first, so the trace reaches the log even if saving below throws.
        e.printStackTrace()
        try {
            val deviceInfo = app.troikaSDK.getDeviceInfo()
            val appVersionName   = deviceInfo.appVersion
            val deviceModel      = deviceInfo.deviceName
            val deviceId         = deviceInfo.deviceId
            val osVersion        = deviceInfo.androidVersion
            val troikaSDK = app.troikaSDK
            val timeMs         = Date().time
            val message        = e.message ?: ""
            val eventType      =
                by.sydetro.android.troika.troikasdk.db.data.CrashItem.EventType.crash
            // Renders the full stack trace, causes included, into one string.
            val stacktrace: String = run {
                val stringWriter = StringWriter()
                val printWriter = PrintWriter(stringWriter)
                e.printStackTrace(printWriter)
                printWriter.close()
                stringWriter.toString()
            }
            val tag            = ""
            val keyData = "";
            // The last argument is false only for NetworkException, and a null OS version is
            // stored as an empty string.
            troikaSDK.saveCrashItem(
                timeMs,
                appVersionName,
                deviceId,
                Log.ERROR,
                tag,
                message,
                eventType,
                deviceModel,
                osVersion ?: "",
                keyData,
                stacktrace,
                e !is NetworkException
            )
        } catch (error: Throwable) {
            // A failure while saving is swallowed here, so the original exception still reaches
            // the handler below.
            error.printStackTrace()
            Timber.e(e)
        }
        app.taskTimer.start()
        // Must run last. uncaughtHandler must be set, or !! throws a NullPointerException inside
        // the crash path.
        app.uncaughtHandler!!.uncaughtException(t, e)
    }
}
