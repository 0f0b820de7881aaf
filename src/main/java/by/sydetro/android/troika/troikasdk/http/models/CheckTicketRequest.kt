/*
 * Builds the JSON for a ticket-check call. The outer request carries an app version plus the body
 * and session id it sets through BaseRequest's properties. The nested CheckTicketBodyRequest
 * gathers the card, terminal, key and provider fields and the sector list. Every setter returns
 * the same instance so calls can chain, and each toString serializes the current object with Gson
 * under the SerializedName keys.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class CheckTicketRequest : BaseRequest {

    /**
     * Gson reads this private field by reflection, so it is written as "app_version" without any
     * getter; when it is left null, the key is left out of the JSON.
     */
    @SerializedName("app_version")
    private var appVersion: String? = null

    constructor()

    fun getAppVersion(): String? {
        return appVersion
    }

    fun setAppVersion(appVersion: String?): CheckTicketRequest {
        this.appVersion = appVersion
        return this
    }

    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Overridden to narrow the return type, so a chain like setBody(x).setAppVersion(v) still sees
     * a CheckTicketRequest.
     */
    override fun setBody(body: String): CheckTicketRequest =
        apply { this.body = body }

    override fun setSessionId(sessionId: String?): CheckTicketRequest =
        apply { this.sessionId = sessionId }

    class CheckTicketBodyRequest {

        @SerializedName("serial_id")
        private var cardUID: String? = null

        @SerializedName("term_serial")
        private var deviceId: String? = null

        @SerializedName("key")
        private var secretKey: String? = null

        @SerializedName("provider_id")
        private var providerId: String? = null

        @SerializedName("troika_card_number")
        private var cardNumber: String? = null

        /**
         * Sector entries reuse StatusRequest.SectorData, so this list is serialized under
         * "sectors" in that class's shape.
         */
        @SerializedName("sectors")
        private var body: List<StatusRequest.SectorData>? = null

        constructor()

        fun getBody(): List<StatusRequest.SectorData>? {
            return body
        }

        fun getCardNumber(): String? {
            return cardNumber
        }

        fun getCardUID(): String? {
            return cardUID
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getProviderId(): String? {
            return providerId
        }

        fun getSecretKey(): String? {
            return secretKey
        }

        fun setBody(body: List<StatusRequest.SectorData>?): CheckTicketBodyRequest {
            this.body = body
            return this
        }

        fun setCardNumber(cardNumber: String?): CheckTicketBodyRequest {
            this.cardNumber = cardNumber
            return this
        }

        fun setCardUID(cardUID: String?): CheckTicketBodyRequest {
            this.cardUID = cardUID
            return this
        }

        fun setDeviceId(deviceId: String?): CheckTicketBodyRequest {
            this.deviceId = deviceId
            return this
        }

        fun setProviderId(providerId: String?): CheckTicketBodyRequest {
            this.providerId = providerId
            return this
        }

        fun setSecretKey(secretKey: String?): CheckTicketBodyRequest {
            this.secretKey = secretKey
            return this
        }

        /**
         * Uses a default Gson, which drops null fields: with only setCardUID("A1") called, the
         * output is {"serial_id":"A1"}.
         */
        override fun toString(): String {
            return Gson().toJson(this)
        }

    }
}
