/*
 * Describes an order request and the JSON body that goes with it. OrderRequest overrides the
 * inherited body and session setters so that chained calls keep the OrderRequest type.
 * OrderBodyRequest is a fluent builder whose setters each change and return the same instance. Its
 * toString turns the filled fields into JSON with Gson, using the snake_case keys from the
 * annotations.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class OrderRequest : BaseRequest() {

    /**
     * The string is stored as given, with no parsing or checks. Returning this as OrderRequest
     * lets calls such as setBody(...).setSessionId(...) chain without a cast.
     */
    override fun setBody(body: String): OrderRequest {
        this.body = body
        return this
    }

    /**
     * A null session id is accepted and stored as is.
     */
    override fun setSessionId(sessionId: String?): OrderRequest {
        this.sessionId = sessionId
        return this
    }

    class OrderBodyRequest {
        @SerializedName("card_number")
        private var cardNumber: String? = null

        @SerializedName("term_serial")
        private var deviceId: String? = null

        @SerializedName("email")
        private var email: String? = null

        @SerializedName("fps_package")
        private var fpsId: String? = null

        @SerializedName("payment_service_id")
        private var paymentServiceId: String? = null

        /**
         * This is a primitive Int that defaults to 0, so payment_type always appears in the JSON,
         * as 0 if it was never set.
         */
        @SerializedName("payment_type")
        private var paymentType: Int = 0

        @SerializedName("price")
        private var price: String? = null

        @SerializedName("recurrent_order_id")
        private var recurrentOrderId: String? = null

        @SerializedName("service_id")
        private var serviceId: String? = null

        /**
         * The field is nullable, so Gson leaves timezone out of the JSON until it is set. Because
         * setTimezone takes a non-null Int, a value cannot be cleared back to null once set.
         */
        @SerializedName("timezone")
        private var timezone: Int? = null

        @SerializedName("user_agent")
        private var userAgent: String? = null

        fun getCardNumber() = cardNumber

        fun getDeviceId() = deviceId

        fun getEmail() = email

        fun getFpsId() = fpsId

        fun getPaymentServiceId() = paymentServiceId

        fun getPaymentType() = paymentType

        fun getPrice() = price

        fun getRecurrentOrderId() = recurrentOrderId

        fun getServiceId() = serviceId

        fun getTimezone() = timezone

        fun getUserAgent() = userAgent

        fun setCardNumber(cardNumber: String?): OrderBodyRequest {
            this.cardNumber = cardNumber
            return this
        }

        fun setDeviceId(deviceId: String?): OrderBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setEmail(email: String?): OrderBodyRequest {
            this.email = email
            return this
        }

        fun setFpsId(fpsId: String?): OrderBodyRequest {
            this.fpsId = fpsId
            return this
        }

        fun setPaymentServiceId(paymentServiceId: String?): OrderBodyRequest {
            this.paymentServiceId = paymentServiceId
            return this
        }

        fun setPaymentType(paymentType: Int): OrderBodyRequest {
            this.paymentType = paymentType
            return this
        }

        fun setPrice(price: String?): OrderBodyRequest {
            this.price = price
            return this
        }

        fun setRecurrentOrderId(recurrentOrderId: String?): OrderBodyRequest {
            this.recurrentOrderId = recurrentOrderId
            return this
        }

        fun setServiceId(serviceId: String?): OrderBodyRequest {
            this.serviceId = serviceId
            return this
        }

        fun setTimezone(timezone: Int): OrderBodyRequest {
            this.timezone = timezone
            return this
        }

        fun setUserAgent(userAgent: String?): OrderBodyRequest {
            this.userAgent = userAgent
            return this
        }

        /**
         * Gson reads the private fields by reflection and skips null ones by default. If only
         * cardNumber "123" and price "10" are set, the result is
         * {"card_number":"123","payment_type":0,"price":"10"}.
         */
        override fun toString(): String = Gson().toJson(this)
    }

    /**
     * A new Gson instance serializes the whole request object on every call.
     */
    override fun toString(): String = Gson().toJson(this)
}
