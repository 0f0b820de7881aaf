/*
 * Builds the general payment request, the widest of the three request models. The outer object
 * carries the session id and String body from BaseRequest. The nested PaymentBodyRequest holds
 * order data plus device, session, token, wallet-token and card-description fields. Every setter
 * returns this, so a body can be built in one chain, and both classes produce JSON through Gson in
 * toString. Keys are snake_case and sometimes differ from the Kotlin names, such as deviceId,
 * which is sent as term_serial.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class PaymentRequest : BaseRequest() {
    /**
     * The covariant return keeps chains typed as PaymentRequest.
     */
    override fun setSessionId(sessionId: String?): PaymentRequest {
        this.sessionId = sessionId
        return this
    }

    override fun setBody(body: String): PaymentRequest {
        this.body = body
        return this
    }

    override fun toString(): String {
        // Uses a new Gson with default settings on each call, so null fields, including inherited
        // ones, are left out.
        return Gson().toJson(this)
    }

    /**
     * Several token fields can be set at once, and each non-null one is written under its own key.
     */
    class PaymentBodyRequest {

        @SerializedName("order_id")
        private var orderId: String? = null

        @SerializedName("recurrent_order_id")
        private var recurrentOrderId: String? = null

        @SerializedName("locale")
        private var locale: String? = null

        @SerializedName("save_card_data")
        private var saveCardData: Boolean = false

        /**
         * Stored as deviceId but serialized under term_serial, so renaming the Kotlin field leaves
         * the wire key unchanged while this annotation stays.
         */
        @SerializedName("term_serial")
        private var deviceId: String? = null

        /**
         * Separate from the outer request's session id; setting one does not fill the other.
         */
        @SerializedName("session")
        private var session: String? = null

        @SerializedName("token")
        private var token: String? = null

        @SerializedName("google_pay_token")
        private var googlePayToken: String? = null

        @SerializedName("google_email")
        private var googleEmail: String? = null

        @SerializedName("samsung_pay_token")
        private var samsungPayToken: String? = null

        @SerializedName("card_network")
        private var cardNetwork: String? = null

        @SerializedName("card_details")
        private var cardDetails: String? = null

        @SerializedName("card_description")
        private var cardDescription: String? = null

        fun getCardDescription(): String? {
            return cardDescription
        }

        fun getCardDetails(): String? {
            return cardDetails
        }

        fun getCardNetwork(): String? {
            return cardNetwork
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getSession(): String? {
            return session
        }

        fun getToken(): String? {
            return token
        }

        fun getGooglePayToken(): String? {
            return googlePayToken
        }

        fun getGoogleEmail(): String? {
            return googleEmail
        }

        fun getSamsungPayToken(): String? {
            return samsungPayToken
        }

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

        fun setCardDescription(cardDescription: String?): PaymentBodyRequest {
            this.cardDescription = cardDescription
            return this
        }

        fun setCardDetails(cardDetails: String?): PaymentBodyRequest {
            this.cardDetails = cardDetails
            return this
        }

        fun setCardNetwork(cardNetwork: String?): PaymentBodyRequest {
            this.cardNetwork = cardNetwork
            return this
        }

        fun setDeviceId(deviceId: String?): PaymentBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setLocale(locale: String?): PaymentBodyRequest {
            this.locale = locale
            return this
        }

        fun setOrderId(orderId: String?): PaymentBodyRequest {
            this.orderId = orderId
            return this
        }

        fun setRecurrentOrderId(recurrentOrderId: String?): PaymentBodyRequest {
            this.recurrentOrderId = recurrentOrderId
            return this
        }

        fun setSaveCardData(saveCardData: Boolean): PaymentBodyRequest {
            this.saveCardData = saveCardData
            return this
        }

        fun setSession(session: String?): PaymentBodyRequest {
            this.session = session
            return this
        }

        fun setToken(token: String?): PaymentBodyRequest {
            this.token = token
            return this
        }

        /**
         * The parameter is named token but fills googlePayToken, not the field that setToken
         * writes.
         */
        fun setGooglePayToken(token: String?): PaymentBodyRequest {
            this.googlePayToken = token
            return this
        }

        fun setGoogleEmail(email: String?): PaymentBodyRequest {
            this.googleEmail = email
            return this
        }

        /**
         * Likewise writes samsungPayToken only; the plain token field is untouched.
         */
        fun setSamsungPayToken(token: String?): PaymentBodyRequest {
            this.samsungPayToken = token
            return this
        }

        /**
         * After setOrderId("5") and setDeviceId("A1"), the output holds order_id "5", term_serial
         * "A1" and save_card_data false, with every unset String omitted.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
