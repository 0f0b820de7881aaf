/*
 * Models the request for an active recurrent order. It is a BaseRequest envelope whose setters
 * return this subtype so calls chain, plus a nested body of device and contact fields. The body's
 * toString gives JSON text through Gson. That text suits setBody, which takes a String, so a
 * caller fills the body, turns it to text and passes it in along with a session id.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ActiveRecurrentOrderRequest : BaseRequest() {

    /**
     * Overrides only to narrow the return type from BaseRequest? to this class, so chained calls
     * keep the subclass type.
     */
    override fun setBody(body: String): ActiveRecurrentOrderRequest {
        super.setBody(body)
        return this
    }

    override fun setSessionId(sessionId: String?): ActiveRecurrentOrderRequest {
        super.setSessionId(sessionId)
        return this
    }

    class ActiveRecurrentOrderBodyRequest {

        /**
         * The fields are private, so Kotlin generates no accessors for them and the explicit
         * get/set pairs below do not clash with any.
         */
        @SerializedName("androidId")
        private var androidId: String? = null

        @SerializedName("chip")
        private var chip: String? = null

        @SerializedName("device_id")
        private var deviceId: String? = null

        @SerializedName("device_name")
        private var deviceName: String? = null

        @SerializedName("email")
        private var email: String? = null

        fun getAndroidId(): String? {
            return androidId
        }

        fun getChip(): String? {
            return chip
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getDeviceName(): String? {
            return deviceName
        }

        fun getEmail(): String? {
            return email
        }

        fun setAndroidId(androidId: String?): ActiveRecurrentOrderBodyRequest {
            this.androidId = androidId
            return this
        }

        fun setChip(chip: String?): ActiveRecurrentOrderBodyRequest {
            this.chip = chip
            return this
        }

        fun setDeviceId(deviceId: String?): ActiveRecurrentOrderBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setDeviceName(deviceName: String?): ActiveRecurrentOrderBodyRequest {
            this.deviceName = deviceName
            return this
        }

        fun setEmail(email: String?): ActiveRecurrentOrderBodyRequest {
            this.email = email
            return this
        }

        /**
         * Gson skips null fields by default, so after only setChip("A1") this yields
         * {"chip":"A1"}.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }

    }

}
