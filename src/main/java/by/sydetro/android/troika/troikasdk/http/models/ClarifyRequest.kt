/*
 * Holds the fields of a clarify request as private properties, which Gson writes under their
 * SerializedName keys. Each setter returns the same instance, so calls can be chained. The
 * overrides of setBody and setSessionId return ClarifyRequest rather than the base type, so
 * chaining keeps access to this class's setters. toString gives the Gson JSON of the whole object.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ClarifyRequest : BaseRequest() {

    @SerializedName("app_version")
    private var appVersion: String? = null
    @SerializedName("term_serial")
    private var deviceId: String? = null
    @SerializedName("key")
    private var secretKey: String? = null
    @SerializedName("isServicePush")
    private var isServicePush: Boolean = false

    fun getAppVersion(): String? {
        return appVersion
    }

    fun getDeviceId(): String? {
        return deviceId
    }

    fun getSecretKey(): String? {
        return secretKey
    }

    fun isServicePush() : Boolean {
        return isServicePush
    }

    fun setAppVersion(appVersion: String): ClarifyRequest {
        this.appVersion = appVersion
        return this
    }

    fun setDeviceId(deviceId: String): ClarifyRequest {
        this.deviceId = deviceId
        return this
    }

    /**
     * Unlike the app version and device id, the key may be set back to null.
     */
    fun setSecretKey(secretKey: String?): ClarifyRequest {
        this.secretKey = secretKey
        return this
    }

    fun setServicePush(isServicePush: Boolean) : ClarifyRequest {
        this.isServicePush = isServicePush
        return this
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * An empty string leaves any earlier body in place instead of overwriting it.
     */
    override fun setBody(body: String): ClarifyRequest {
        if (body.isNotEmpty()) {
            this.body = body
        }
        return this
    }

    override fun setSessionId(sessionId: String?): ClarifyRequest {
        this.sessionId = sessionId
        return this
    }
}
