/*
 * Builds a request that creates a recurrent SBP payment on top of BaseRequest. setBody and
 * setSessionId fill the inherited fields and return this as the subclass for chaining, and
 * toString gives the object as JSON through Gson.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SBPRecurrentCreateRequest : BaseRequest() {
    /**
     * Both values are required and set only through the constructor; its JSON keys are device_id
     * and bank_schema.
     */
    class SBPRecurrentCreateRequestInner(
        @SerializedName("device_id")
        val deviceId: String,
        @SerializedName("bank_schema")
        val bankSchema: String
    ) {
        /**
         * dump to string
         * @return full description of contents
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    override fun setBody(body: String): SBPRecurrentCreateRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): SBPRecurrentCreateRequest {
        this.sessionId = sessionId
        return this
    }
}
