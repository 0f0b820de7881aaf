/*
 * Models an order status request whose setters keep the subtype for chaining. Its nested body
 * holds only an order id, which Gson writes as {"order_id":...}.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class OrderStatusRequest : BaseRequest() {

    override fun setBody(body: String): OrderStatusRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): OrderStatusRequest {
        this.sessionId = sessionId
        return this
    }

    /**
     * orderId is required at construction and cannot change afterwards.
     */
    class OrderStatusBodyRequest(@SerializedName("order_id") private val orderId: String) {
        fun getOrderId() = orderId

        override fun toString(): String = Gson().toJson(this)
    }

    override fun toString(): String = Gson().toJson(this)
}
