/*
 * Models a log upload: constructor fields tie a device, an optional session and an optional order
 * to a list of entries, each a LogBodyRequest built with fluent setters that record a creation
 * time, type, text and data.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * deviceId is the only non-null String; sessionId and orderId may be null, and default Gson omits
 * them from the JSON when they are.
 */
class LogRequest(
    @SerializedName("device_id") var deviceId: String,
    @SerializedName("session_id") var sessionId: String?,
    @SerializedName("order_id") var orderId: String?,
    @SerializedName("body") var body: ArrayList<LogBodyRequest>) {

    /**
     * created is a non-null Long, so it is always emitted, as 0 when setCreated was never called;
     * toString renders one entry as JSON.
     */
    class LogBodyRequest {
        @SerializedName("created")
        var created: Long = 0
            private set
        @SerializedName("data")
        var data: String? = null
            private set
        @SerializedName("text")
        var text: String? = null
            private set
        @SerializedName("type")
        var type: String? = null
            private set

        fun setCreated(created: Long): LogBodyRequest {
            this.created = created
            return this
        }

        fun setData(data: String?): LogBodyRequest {
            this.data = data
            return this
        }

        fun setText(text: String?): LogBodyRequest {
            this.text = text
            return this
        }

        fun setType(type: String?): LogBodyRequest {
            this.type = type
            return this
        }

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }


    override fun toString(): String {
        return ""
    }
}
