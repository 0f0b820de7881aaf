/*
 * Builds a payment-form request. The outer class holds the session id and String body from
 * BaseRequest, and the nested PaymentFormBodyRequest collects an order id, a recurrent order id, a
 * locale and a save flag. Setters return this for chaining, and each class renders itself as JSON
 * via Gson in toString.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class PaymentFormRequest : BaseRequest() {
    /**
     * Returns PaymentFormRequest rather than the base type, so chained calls stay on this class.
     */
    override fun setSessionId(sessionId: String?): PaymentFormRequest {
        this.sessionId = sessionId
        return this
    }

    override fun setBody(body: String): PaymentFormRequest {
        this.body = body
        return this
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    class PaymentFormBodyRequest {

        @SerializedName("order_id")
        private var orderId: String? = null

        @SerializedName("recurrent_order_id")
        private var recurrentOrderId: String? = null

        @SerializedName("locale")
        private var locale: String? = null

        /**
         * Defaults to false and, being non-null, always appears in the JSON, unlike null Strings,
         * which Gson omits.
         */
        @SerializedName("save_card_data")
        private var saveCardData: Boolean = false

        fun getLocale(): String? {
            return locale
        }

        fun getOrderId(): String? {
            return orderId
        }

        fun getRecurrentOrderId(): String? {
            return recurrentOrderId
        }

        fun getSaveCardData(): Boolean {
            return saveCardData
        }

        fun setLocale(locale: String?): PaymentFormBodyRequest {
            this.locale = locale
            return this
        }

        fun setOrderId(orderId: String?): PaymentFormBodyRequest {
            this.orderId = orderId
            return this
        }

        fun setRecurrentOrderId(recurrentOrderId: String?): PaymentFormBodyRequest {
            this.recurrentOrderId = recurrentOrderId
            return this
        }

        fun setSaveCardData(saveCardData: Boolean): PaymentFormBodyRequest {
            this.saveCardData = saveCardData
            return this
        }

        /**
         * Setting only the locale to "en" yields {"locale":"en","save_card_data":false}.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
