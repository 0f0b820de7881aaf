/*
 * Request models built by chained setters, each of which returns the same instance. toString
 * returns the object as JSON rather than debug text, using the @SerializedName keys, so the Kotlin
 * property names differ from the wire names. The nested body class holds session data and makes
 * its own JSON string in the same way. Fields never set stay null, and Gson leaves out null fields
 * by default, so they are missing from the output rather than sent as null.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class UnconfirmedRequest : BaseRequest() {

    @SerializedName("app_version")
    private var appVersion: String? = null

    @SerializedName("user_name")
    private var userName: String? = null

    @SerializedName("user_phone")
    private var userPhone: String? = null

    fun getAppVersion(): String? {
        return appVersion
    }

    /**
     * Returns this, so calls can be chained, e.g. setAppVersion(v).setUserName(n).setUserPhone(p).
     */
    fun setAppVersion(appVersion: String?): UnconfirmedRequest {
        this.appVersion = appVersion
        return this
    }

    fun setUserName(userName: String?): UnconfirmedRequest {
        this.userName = userName
        return this
    }

    fun setUserPhone(userPhone: String?): UnconfirmedRequest {
        this.userPhone = userPhone
        return this
    }

    /**
     * Builds a new Gson on each call, so the JSON reflects the current field values.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * The narrowed return type keeps a chain on UnconfirmedRequest, so its own setters can still
     * follow setBody.
     */
    override fun setBody(body: String): UnconfirmedRequest {
        this.body = body
        return this
    }

    /**
     * Separate object whose setters also chain; the secretKey and deviceId properties are sent
     * under the aes_key and term_serial keys.
     */
    class UnconfirmedBodyRequest {

        @SerializedName("aes_key")
        private var secretKey: String? = null

        @SerializedName("session_id")
        private var sessionId: String? = null

        @SerializedName("term_serial")
        private var deviceId: String? = null

        @SerializedName("close")
        private var close: String? = null

        fun getSecretKey(): String? {
            return secretKey
        }

        fun getSessionId(): String? {
            return sessionId
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getClose(): String? {
            return close
        }

        fun setSecretKey(secretKey: String?): UnconfirmedBodyRequest {
            this.secretKey = secretKey
            return this
        }

        fun setSessionId(sessionId: String?): UnconfirmedBodyRequest {
            this.sessionId = sessionId
            return this
        }

        fun setDeviceId(deviceId: String?): UnconfirmedBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setClose(close: String?): UnconfirmedBodyRequest {
            this.close = close
            return this
        }

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
