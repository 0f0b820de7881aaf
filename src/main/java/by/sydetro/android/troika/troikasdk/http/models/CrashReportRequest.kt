/*
 * Collects a crash or event report whose fields Gson writes under their SerializedName keys when
 * toString is called. Most fields are public vars. appVersion and timestamp are private and are
 * set through setters that return the instance for chaining. Unset strings stay null, and
 * timestamp and priority default to 0.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CrashReportRequest {

    @SerializedName("os")
    var os: String? = null
    @SerializedName("app_version")
    private var appVersion: String? = null
    @SerializedName("device")
    var device: String? = null
    @SerializedName("tag")
    var tag: String? = null
    @SerializedName("timestamp")
    private var timestamp: Long = 0
    @SerializedName("message")
    var message: String? = null
    @SerializedName("stacktrace")
    var stacktrace: String? = null
    @SerializedName("key_data")
    var keyData: String? = null

    fun setAppVersion(appVersion: String?): CrashReportRequest {
        this.appVersion = appVersion
        return this
    }

    @SerializedName("device_id")
    var deviceId: String? = null
    @SerializedName("priority")
    var priority: Int = 0
    @SerializedName("event_type")
    var eventType: String? = null

    fun setTimestamp(timestamp: Long): CrashReportRequest {
        this.timestamp = timestamp
        return this
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
