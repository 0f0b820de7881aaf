/*
 * Builds a request carrying last_offer_version and provider_id on top of the device and session
 * fields inherited from DeviceRequest. Fluent setters each assign one field and return the same
 * instance, so a caller chains them in any order, and toString renders the whole object as JSON
 * through Gson. The overrides exist to keep the chain typed as LastOfferRequest. The
 * last_offer_version key is the same one OfferResponse reads.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class LastOfferRequest : DeviceRequest() {

    /**
     * As a non-null Int defaulting to 0, this key is always serialized: a request built without
     * setLastOfferVersion sends "last_offer_version":0, which looks the same as an explicit
     * setLastOfferVersion(0).
     */
    @SerializedName("last_offer_version")
    var lastOfferVersion: Int = 0
        private set

    @SerializedName("provider_id")
    private var providerId: String? = null

    fun setLastOfferVersion(lastOfferVersion: Int): LastOfferRequest {
        this.lastOfferVersion = lastOfferVersion
        return this
    }

    fun setProviderId(providerId: String?): LastOfferRequest {
        this.providerId = providerId
        return this
    }

    /**
     * Default Gson skips null fields, so an unset providerId and unset inherited String fields are
     * absent, while lastOfferVersion always appears; inherited fields are included because Gson
     * walks the superclass chain.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * These overrides narrow each inherited setter's return type to LastOfferRequest, so
     * setLastOfferVersion or setProviderId can follow any of them in one chain; each writes the
     * inherited field directly and returns this.
     */
    override fun setAndroidId(androidId: String?): LastOfferRequest {
        this.androidId = androidId
        return this
    }

    /**
     * Takes a non-null Int, so the SDK level cannot be cleared through this method.
     */
    override fun withAndroidSdk(androidSdk: Int): LastOfferRequest {
        this.androidSdk = androidSdk
        return this
    }

    override fun withAndroidVersion(androidVersion: String?): LastOfferRequest {
        this.androidVersion = androidVersion
        return this
    }

    override fun setAppVersion(appVersion: String?): LastOfferRequest {
        this.appVersion = appVersion
        return this
    }

    override fun setChip(chip: String?): LastOfferRequest {
        this.chip = chip
        return this
    }

    override fun setDeviceCode(deviceCode: String?): LastOfferRequest {
        this.deviceCode = deviceCode
        return this
    }

    override fun setDeviceId(deviceId: String?): LastOfferRequest {
        this.deviceId = deviceId
        return this
    }

    override fun setDeviceModel(deviceModel: String?): LastOfferRequest {
        this.deviceModel = deviceModel
        return this
    }

    override fun setDeviceName(deviceName: String?): LastOfferRequest {
        this.deviceName = deviceName
        return this
    }

    override fun setDeviceUiId(deviceUiId: String?): LastOfferRequest {
        this.deviceUiId = deviceUiId
        return this
    }

    override fun setDeviceVendor(deviceVendor: String?): LastOfferRequest {
        this.deviceVendor = deviceVendor
        return this
    }

    override fun setDisplayMetrics(displayMetrics: String?): LastOfferRequest {
        this.displayMetrics = displayMetrics
        return this
    }

    override fun setFingerprint(fingerprint: String?): LastOfferRequest {
        this.fingerprint = fingerprint
        return this
    }

    override fun setGsfAndroidId(gsfAndroidId: String?): LastOfferRequest {
        this.gsfAndroidId = gsfAndroidId
        return this
    }

    override fun setHardware(hardware: String?): LastOfferRequest {
        this.hardware = hardware
        return this
    }

    override fun setHardwareSerialAndroidId(hardwareSerialAndroidId: String?): LastOfferRequest {
        this.hardwareSerialAndroidId = hardwareSerialAndroidId
        return this
    }

    override fun setHasMifare(hasMifare: String?): LastOfferRequest {
        this.hasMifare = hasMifare
        return this
    }

    override fun setHasNfc(hasNfc: String?): LastOfferRequest {
        this.hasNfc = hasNfc
        return this
    }

    override fun withHost(host: String?): LastOfferRequest {
        this.host = host
        return this
    }

    /**
     * The JSONObject reference is stored directly; Gson has no built-in adapter for org.json
     * types, so it is serialized reflectively like any other object.
     */
    override fun setInstallReferrer(installReferrer: JSONObject?): LastOfferRequest {
        this.installReferrer = installReferrer
        return this
    }

    override fun setInstalledApps(installedApps: String?): LastOfferRequest {
        this.installedApps = installedApps
        return this
    }

    override fun setIp(ip: String?): LastOfferRequest {
        this.ip = ip
        return this
    }

    override fun setMacAddress(macAddress: String?): LastOfferRequest {
        this.macAddress = macAddress
        return this
    }

    override fun setRam(ram: String?): LastOfferRequest {
        this.ram = ram
        return this
    }

    override fun setSerial(serial: String?): LastOfferRequest {
        this.serial = serial
        return this
    }

    override fun setSupportedABIs(supportedABIs: String?): LastOfferRequest {
        this.supportedABIs = supportedABIs
        return this
    }

    override fun withToken(token: String?): LastOfferRequest {
        this.token = token
        return this
    }

    override fun setTokenType(tokenType: String?): LastOfferRequest {
        this.tokenType = tokenType
        return this
    }

    override fun setUiVersion(uiVersion: String?): LastOfferRequest {
        this.uiVersion = uiVersion
        return this
    }

    override fun withUser(user: String?): LastOfferRequest {
        this.user = user
        return this
    }

    override fun setUserEmail(userEmail: String?): LastOfferRequest {
        this.userEmail = userEmail
        return this
    }

    override fun setUserPhone(userPhone: String?): LastOfferRequest {
        this.userPhone = userPhone
        return this
    }

    /**
     * body must be non-null here, unlike the nullable setters, so it can be replaced but never
     * reset to null through the chain.
     */
    override fun setBody(body: String): LastOfferRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): LastOfferRequest {
        this.sessionId = sessionId
        return this
    }
}
