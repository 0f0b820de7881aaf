/*
 * Builds a card-payment request. The outer object carries the session id and a String body
 * inherited from BaseRequest, while the nested PaymentCardBodyRequest collects card and order
 * fields under snake_case JSON keys. Both classes use setters that return this, so calls chain,
 * and both serialize themselves to JSON through toString with a fresh Gson instance. A body
 * rendered by its toString is a String and can be passed to setBody, where it becomes a quoted
 * string inside the outer JSON.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class PaymentCardRequest : BaseRequest() {
    /**
     * The override narrows the return type to PaymentCardRequest, so a chain started here keeps
     * the concrete type instead of BaseRequest's.
     */
    override fun setSessionId(sessionId: String?): PaymentCardRequest {
        this.sessionId = sessionId
        return this
    }

    override fun setBody(body: String): PaymentCardRequest {
        this.body = body
        return this
    }

    override fun toString(): String {
        // Serialization covers inherited BaseRequest fields too, and Gson's default settings drop
        // null fields from the output.
        return Gson().toJson(this)
    }

    /**
     * Declared as nested, not inner, so Gson sees no reference to an enclosing PaymentCardRequest.
     */
    class PaymentCardBodyRequest {

        @SerializedName("transaction_id")
        private var transactionId: String? = null

        @SerializedName("order_id")
        private var orderId: String? = null

        @SerializedName("locale")
        private var locale: String? = null

        @SerializedName("card_number")
        private var cardNumber: String? = null

        @SerializedName("exp_month")
        private var expMonth: String? = null

        @SerializedName("exp_year")
        private var expYear: String? = null

        @SerializedName("cvv")
        private var cvv: String? = null

        @SerializedName("card_holder")
        private var cardHolder: String? = null

        /**
         * Sent under the key "save", whereas the form and payment bodies use "save_card_data". As
         * a non-null Boolean it is always written, and it stays false unless set.
         */
        @SerializedName("save")
        private var saveCardData: Boolean = false

        fun getCardHolder(): String? {
            return cardHolder
        }

        fun getCardNumber(): String? {
            return cardNumber
        }

        fun getCvv(): String? {
            return cvv
        }

        fun getExpMonth(): String? {
            return expMonth
        }

        fun getExpYear(): String? {
            return expYear
        }

        fun getLocale(): String? {
            return locale
        }

        fun getOrderId(): String? {
            return orderId
        }

        fun getSaveCardData(): Boolean {
            return saveCardData
        }

        fun getTransactionId(): String? {
            return transactionId
        }


        fun setCardHolder(cardHolder: String?): PaymentCardBodyRequest {
            this.cardHolder = cardHolder
            return this
        }

        fun setCardNumber(cardNumber: String?): PaymentCardBodyRequest {
            this.cardNumber = cardNumber
            return this
        }

        fun setCvv(cvv: String?): PaymentCardBodyRequest {
            this.cvv = cvv
            return this
        }

        fun setExpMonth(expMonth: String?): PaymentCardBodyRequest {
            this.expMonth = expMonth
            return this
        }

        fun setExpYear(expYear: String?): PaymentCardBodyRequest {
            this.expYear = expYear
            return this
        }

        fun setLocale(locale: String?): PaymentCardBodyRequest {
            this.locale = locale
            return this
        }

        fun setOrderId(orderId: String?): PaymentCardBodyRequest {
            this.orderId = orderId
            return this
        }

        fun setSaveCardData(saveCardData: Boolean): PaymentCardBodyRequest {
            this.saveCardData = saveCardData
            return this
        }

        fun setTransactionId(transactionId: String?): PaymentCardBodyRequest {
            this.transactionId = transactionId
            return this
        }

        /**
         * With only setOrderId("7") called, Gson's null skipping gives
         * {"order_id":"7","save":false}.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
