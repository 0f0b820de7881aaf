/*
 * Holds the sync request, which adds an app version to the inherited body and session id, plus its
 * nested body model. Every setter returns the same instance for chaining, and toString renders
 * JSON through Gson.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SyncRequest : BaseRequest() {

    @SerializedName("app_version")
    private var appVersion: String? = null

    fun setAppVersion(appVersion: String?): SyncRequest {
        this.appVersion = appVersion
        return this
    }

    fun getAppVersion(): String? {
        return appVersion
    }

    override fun setBody(body: String): SyncRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): SyncRequest {
        this.sessionId = sessionId
        return this
    }

    override fun toString(): String = Gson().toJson(this)

    /**
     * This class is serialized on its own by its toString and is not nested into the outer
     * request's JSON.
     */
    class SyncBodyRequest {

        @SerializedName("device_id")
        private var deviceId: String? = null

        // A nullable Long, so with a default Gson an unset date is left out of the JSON entirely
        // instead of being sent as 0.
        @SerializedName("last_sync_date")
        private var lastSyncDate: Long? = null

        @SerializedName("locale")
        private var locale: String? = null

        // Sent under "key". As with device_id, the JSON name differs from the property name.
        @SerializedName("key")
        private var secretKey: String? = null

        fun setLocale(locale: String?): SyncBodyRequest {
            this.locale = locale
            return this
        }

        fun setSecretKey(secretKey: String?): SyncBodyRequest {
            this.secretKey = secretKey
            return this
        }

        fun setDeviceId(deviceId: String?): SyncBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setLastSyncDate(lastSyncDate: Long?): SyncBodyRequest {
            this.lastSyncDate = lastSyncDate
            return this
        }

        fun getLastSyncDate(): Long? {
            return lastSyncDate
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getSecretKey(): String? {
            return secretKey
        }

        override fun toString(): String = Gson().toJson(this)

    }

}
