/*
 * Extends BaseRequest with fluent overrides and a Gson toString, and nests NewTicketBodyRequest,
 * which collects sector data, a serial_id and an order_id, each set through a chained setter.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class NewTicketRequest :
    BaseRequest() {

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * These overrides narrow BaseRequest's setters to return NewTicketRequest so chains keep this
     * type; body takes a non-null String.
     */
    override fun setBody(body: String): NewTicketRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): NewTicketRequest {
        this.sessionId = sessionId
        return this
    }

    class NewTicketBodyRequest {

        /**
         * The Kotlin names differ from the JSON keys: body is sent as sectors and cardUID as
         * serial_id.
         */
        @SerializedName("sectors")
        var body: List<StatusRequest.SectorData>? = null
            private set

        @SerializedName("serial_id")
        var cardUID: String? = null
            private set

        @SerializedName("order_id")
        var orderId: String? = null
            private set

        fun setBody(body: List<StatusRequest.SectorData>?): NewTicketBodyRequest {
            this.body = body
            return this
        }

        fun setCardUID(cardUID: String?): NewTicketBodyRequest {
            this.cardUID = cardUID
            return this
        }

        fun setOrderId(orderId: String?): NewTicketBodyRequest {
            this.orderId = orderId
            return this
        }

        override fun toString(): String {
            return Gson().toJson(this)
        }

    }
}
