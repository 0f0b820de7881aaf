/*
 * Collects the fields of a session request and a nested body model, and turns both into JSON with
 * Gson in toString. Each setter stores its value and returns the same instance, so calls can chain
 * in any order before serialization. The body and session id live in BaseRequest and are set
 * through the overridden setters. SessionBodyRequest is a static nested class, so it never appears
 * in the outer JSON and is serialized only by its own toString.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SessionRequest : BaseRequest() {

    /**
     * Gson writes each field under its SerializedName key, not the property name. With a default
     * Gson instance, fields that are still null are left out of the output.
     */
    @SerializedName("app_version")
    private var appVersion: String? = null

    /**
     * This is a primitive Int, so it is always written, as 0 when never set.
     */
    @SerializedName("last_offer_version")
    private var lastOfferVersion: Int = 0

    @SerializedName("protocol")
    private var protocol: String? = null

    @SerializedName("token")
    private var pushToken: String? = null

    @SerializedName("token_type")
    private var pushTokenType: String? = null

    @SerializedName("referrer")
    private var referrer: String? = null

    @SerializedName("ui_version")
    private var uiVersion: String? = null

    fun setAppVersion(appVersion: String?): SessionRequest {
        this.appVersion = appVersion
        return this
    }

    fun setLastOfferVersion(lastOfferVersion: Int): SessionRequest {
        this.lastOfferVersion = lastOfferVersion
        return this
    }

    fun setProtocol(protocol: String?): SessionRequest {
        this.protocol = protocol
        return this
    }

    fun setPushToken(pushToken: String?): SessionRequest {
        this.pushToken = pushToken
        return this
    }

    fun setPushTokenType(pushTokenType: String?): SessionRequest {
        this.pushTokenType = pushTokenType
        return this
    }

    /**
     * The override returns SessionRequest so that more SessionRequest setters can follow in the
     * chain. The string is stored as-is in the inherited body field.
     */
    override fun setBody(body: String): SessionRequest {
        this.body = body
        return this
    }

    /**
     * apply returns this, so the inferred return type is SessionRequest, matching the other
     * setters.
     */
    override fun setSessionId(sessionId: String?) = apply {
        this.sessionId = sessionId
    }

    fun setUiVersion(uiVersion: String?): SessionRequest {
        this.uiVersion = uiVersion
        return this
    }

    fun setReferrer(referrer: String?): SessionRequest {
        this.referrer = referrer
        return this
    }

    fun getAppVersion(): String? {
        return appVersion
    }

    fun getLastOfferVersion(): Int {
        return lastOfferVersion
    }

    fun getProtocol(): String? {
        return protocol
    }

    fun getPushToken(): String? {
        return pushToken
    }

    fun getPushTokenType(): String? {
        return pushTokenType
    }

    fun getUiVersion(): String? {
        return uiVersion
    }

    fun getReferrer(): String? {
        return referrer
    }

    /**
     * A new Gson is built on each call. The JSON also includes the fields inherited from
     * BaseRequest.
     */
    override fun toString(): String = Gson().toJson(this)

    class SessionBodyRequest {

        // The property is deviceId but is sent as "term_serial". Likewise, cardUID goes out as
        // "serial_id" and secretKey as "key", so the server-side names differ from the Kotlin
        // names.
        @SerializedName("term_serial")
        private var deviceId: String? = null

        @SerializedName("troika_card_number")
        private var cardNumber: String? = null

        @SerializedName("locale")
        private var locale: String? = null

        @SerializedName("provider_id")
        private var providerId: String? = null

        @SerializedName("serial_id")
        private var cardUID: String? = null

        @SerializedName("key")
        private var secretKey: String? = null

        fun setCardNumber(cardNumber: String?): SessionBodyRequest {
            this.cardNumber = cardNumber
            return this
        }

        fun setLocale(locale: String?): SessionBodyRequest {
            this.locale = locale
            return this
        }

        fun setProviderId(providerId: String?): SessionBodyRequest {
            this.providerId = providerId
            return this
        }

        fun setSecretKey(secretKey: String?): SessionBodyRequest {
            this.secretKey = secretKey
            return this
        }

        fun setCardUID(cardUID: String?): SessionBodyRequest {
            this.cardUID = cardUID
            return this
        }

        fun setDeviceId(deviceId: String?): SessionBodyRequest {
            this.deviceId = deviceId
            return this
        }


        fun getCardNumber(): String? {
            return cardNumber
        }

        fun getLocale(): String? {
            return locale
        }

        fun getProviderId(): String? {
            return providerId
        }

        fun getCardUID(): String? {
            return cardUID
        }

        fun getDeviceId(): String? {
            return deviceId
        }

        fun getSecretKey(): String? {
            return secretKey
        }

        override fun toString(): String = Gson().toJson(this)

    }

}
