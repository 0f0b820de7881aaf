/*
 * Sends analytics events and log or crash entries to the service that suits the device. Firebase
 * is used when Google Play services are available, and otherwise AppMetrica takes analytics
 * events. logCrash also stores a local entry through the SDK, but only when the library preference
 * allows it and sdk has been assigned. Errors from the reporting services are caught and dropped,
 * so a failed report does not reach the caller.
 */
package by.sydetro.android.troika.app.utils

import android.os.Bundle
import android.util.Log
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.appmetrica.analytics.AppMetrica
import java.io.PrintWriter
import java.io.StringWriter
import unnamed.CommonUtils2

object LogUtils {
    /**
     * Sent to Crashlytics as the user id; empty until assigned.
     */
    var userId: String = ""
    lateinit var sdk: TroikaSDK

    // reports an analytics event to Firebase, or to AppMetrica without Google services
    fun logAnalyticsEvent(
        activity: TroikaActivity,
        data: Bundle?,
        metricaEvent: String,
        firebaseEvent: String
    ) {
        // Any Throwable from Firebase or AppMetrica is caught and dropped.
        try {
            if (APIDetector.isGmsAvailable()) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                firebaseAnalytics.logEvent(firebaseEvent, data)
            } else {
                AppMetrica.reportEvent(metricaEvent)
            }
        } catch (e: Throwable) {
        }
    }

    // records a log entry or crash in Crashlytics and, when enabled, through the SDK
    fun logCrash(
        throwable: Throwable?,
        priority: Int,
        tag: String?,
        message: String?,
        ticketData: String?
    ) {
        try {
            // Without Play services nothing goes to Crashlytics, but the local record below can
            // still be saved.
            if (APIDetector.isGmsAvailable()) {
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.setCustomKey("priority", priority)
                crashlytics.setCustomKey("tag", tag ?: "")
                crashlytics.setCustomKey("message", message ?: "")
                crashlytics.setCustomKey("ticket_data", ticketData ?: "")
                crashlytics.setUserId(userId)
                // Without a throwable, only the message is logged. With one, the exception is
                // recorded and the message is carried only as a custom key.
                if (throwable == null) {
                    crashlytics.log(message ?: "")
                } else {
                    crashlytics.recordException(throwable)
                }
            }
        } catch (e: Throwable) {
        }
        // If reading the setting throws, local logging counts as disabled.
        val crashLogEnabled = try {
            DBHelper.libPreferences.crashlitics
        } catch (e: Exception) {
            false
        }
        if (!crashLogEnabled) return
        var stackTrace: String? = null
        // Until sdk is assigned, no local record is stored at all.
        if (!::sdk.isInitialized) return
        val localSdk = sdk
        val timestamp = CommonUtils2.currentTimeMillis()
        val hardwareId = localSdk.getDeviceInfo().deviceId
        val appVersion = localSdk.getDeviceInfo().appVersion
        val messageLocal = message ?: ""
        val tagLocal = tag ?: ""
        // Priorities below Log.ERROR are logs; Log.ERROR and above are errors.
        val eventType = if (priority < Log.ERROR)
            CrashItem.EventType.log else CrashItem.EventType.error
        val deviceManufacturer = localSdk.getDeviceInfo().deviceName
        val applicationType = localSdk.getDeviceInfo().androidVersion ?: ""
        // NetworkException entries are still saved, but with the send flag set to false.
        val shouldSend = throwable !is NetworkException
        if (throwable != null) {
            // The full stack trace is printed into a string so it can be stored with the entry; it
            // stays null when there is no throwable.
            val exceptionWriter = StringWriter()
            val printWriter = PrintWriter(exceptionWriter)
            throwable.printStackTrace(printWriter)
            printWriter.close()
            stackTrace = exceptionWriter.toString()
        }
        localSdk.saveCrashItem(
            timestamp, appVersion, hardwareId, priority, tagLocal, messageLocal,
            eventType, deviceManufacturer, applicationType, ticketData, stackTrace, shouldSend
        )
    }
}
