/*
 * Builds the JSON body for a feedback submission: the device and session fields inherited from
 * DeviceRequest plus feedback fields such as the message, image, history, sync value and a parent
 * feedback id. An instance starts empty and is filled by chaining fluent setters, each of which
 * writes one field and returns the same object, so a later call on the same field overwrites an
 * earlier one. Every setter returns FeedbackRequest, so inherited and feedback setters can be
 * mixed freely in one chain. toString turns the finished object into JSON with Gson.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackEventType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class FeedbackRequest : DeviceRequest() {

    @SerializedName("feedback_id")
    var feedbackId: String? = null
        private set

    @SerializedName("feedback_type")
    var feedbackType: String? = null
        private set

    @SerializedName("history")
    var history: String? = null
        private set

    @SerializedName("image")
    var image: String? = null
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("parent_feedback_id")
    var parentFeedbackId: String? = null
        private set

    @SerializedName("provider_id")
    private var providerId: String? = null

    @SerializedName("sync")
    var sync: String? = null
        private set

    @SerializedName("timestamp")
    var timestamp: String? = null
        private set

    @SerializedName("type")
    var type: FeedbackEventType? = null
        private set

    /**
     * Every nullable setter accepts null to clear its field, and Gson's default settings then
     * leave that key out of the JSON instead of writing null.
     */
    fun setFeedbackId(feedbackId: String?): FeedbackRequest {
        this.feedbackId = feedbackId
        return this
    }

    /**
     * Stores the type's name rather than the enum, so feedback_type carries the name.
     */
    fun setFeedbackType(feedbackType: FeedbackType): FeedbackRequest {
        this.feedbackType = feedbackType.name
        return this
    }

    fun setHistory(history: String?): FeedbackRequest {
        this.history = history
        return this
    }

    fun setImage(image: String?): FeedbackRequest {
        this.image = image
        return this
    }

    fun setMessage(message: String?): FeedbackRequest {
        this.message = message
        return this
    }

    fun setParentFeedbackId(parentFeedbackId: String?): FeedbackRequest {
        this.parentFeedbackId = parentFeedbackId
        return this
    }

    fun setProviderId(providerId: String?): FeedbackRequest {
        this.providerId = providerId
        return this
    }

    fun setSync(sync: String?): FeedbackRequest {
        this.sync = sync
        return this
    }

    fun setTimestamp(timestamp: String?): FeedbackRequest {
        this.timestamp = timestamp
        return this
    }

    fun setType(type: FeedbackEventType?): FeedbackRequest {
        this.type = type
        return this
    }

    /**
     * Builds a fresh default Gson on each call, which skips null fields, includes fields declared
     * in DeviceRequest and its superclasses, and emits compact JSON. For example, after
     * setMessage("hi") alone the feedback keys reduce to "message":"hi", with feedback_id, image
     * and the rest absent.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * These overrides narrow the inherited DeviceRequest setters' return type to FeedbackRequest,
     * so a chain such as setDeviceId(id).setMessage(text) still compiles after an inherited call;
     * each writes the inherited field directly and returns this.
     */
    override fun setAndroidId(androidId: String?): FeedbackRequest {
        this.androidId = androidId
        return this
    }

    /**
     * Takes a plain Int, so unlike the String setters it can never be given null to clear the SDK
     * level.
     */
    override fun withAndroidSdk(androidSdk: Int): FeedbackRequest {
        this.androidSdk = androidSdk
        return this
    }

    override fun withAndroidVersion(androidVersion: String?): FeedbackRequest {
        this.androidVersion = androidVersion
        return this
    }

    override fun setAppVersion(appVersion: String?): FeedbackRequest {
        this.appVersion = appVersion
        return this
    }

    override fun setChip(chip: String?): FeedbackRequest {
        this.chip = chip
        return this
    }

    override fun setDeviceCode(deviceCode: String?): FeedbackRequest {
        this.deviceCode = deviceCode
        return this
    }

    override fun setDeviceId(deviceId: String?): FeedbackRequest {
        this.deviceId = deviceId
        return this
    }

    override fun setDeviceModel(deviceModel: String?): FeedbackRequest {
        this.deviceModel = deviceModel
        return this
    }

    override fun setDeviceName(deviceName: String?): FeedbackRequest {
        this.deviceName = deviceName
        return this
    }

    override fun setDeviceUiId(deviceUiId: String?): FeedbackRequest {
        this.deviceUiId = deviceUiId
        return this
    }

    override fun setDeviceVendor(deviceVendor: String?): FeedbackRequest {
        this.deviceVendor = deviceVendor
        return this
    }

    override fun setDisplayMetrics(displayMetrics: String?): FeedbackRequest {
        this.displayMetrics = displayMetrics
        return this
    }

    override fun setFingerprint(fingerprint: String?): FeedbackRequest {
        this.fingerprint = fingerprint
        return this
    }

    override fun setGsfAndroidId(gsfAndroidId: String?): FeedbackRequest {
        this.gsfAndroidId = gsfAndroidId
        return this
    }

    override fun setHardware(hardware: String?): FeedbackRequest {
        this.hardware = hardware
        return this
    }

    override fun setHardwareSerialAndroidId(hardwareSerialAndroidId: String?): FeedbackRequest {
        this.hardwareSerialAndroidId = hardwareSerialAndroidId
        return this
    }

    override fun setHasMifare(hasMifare: String?): FeedbackRequest {
        this.hasMifare = hasMifare
        return this
    }

    override fun setHasNfc(hasNfc: String?): FeedbackRequest {
        this.hasNfc = hasNfc
        return this
    }

    override fun withHost(host: String?): FeedbackRequest {
        this.host = host
        return this
    }

    /**
     * The only setter here that takes a JSONObject; Gson has no built-in adapter for org.json
     * types, so the object is serialized reflectively like any other.
     */
    override fun setInstallReferrer(installReferrer: JSONObject?): FeedbackRequest {
        this.installReferrer = installReferrer
        return this
    }

    override fun setInstalledApps(installedApps: String?): FeedbackRequest {
        this.installedApps = installedApps
        return this
    }

    override fun setIp(ip: String?): FeedbackRequest {
        this.ip = ip
        return this
    }

    override fun setMacAddress(macAddress: String?): FeedbackRequest {
        this.macAddress = macAddress
        return this
    }

    override fun setRam(ram: String?): FeedbackRequest {
        this.ram = ram
        return this
    }

    override fun setSerial(serial: String?): FeedbackRequest {
        this.serial = serial
        return this
    }

    override fun setSupportedABIs(supportedABIs: String?): FeedbackRequest {
        this.supportedABIs = supportedABIs
        return this
    }

    override fun withToken(token: String?): FeedbackRequest {
        this.token = token
        return this
    }

    override fun setTokenType(tokenType: String?): FeedbackRequest {
        this.tokenType = tokenType
        return this
    }

    override fun setUiVersion(uiVersion: String?): FeedbackRequest {
        this.uiVersion = uiVersion
        return this
    }

    override fun withUser(user: String?): FeedbackRequest {
        this.user = user
        return this
    }

    override fun setUserEmail(userEmail: String?): FeedbackRequest {
        this.userEmail = userEmail
        return this
    }

    override fun setUserPhone(userPhone: String?): FeedbackRequest {
        this.userPhone = userPhone
        return this
    }

    /**
     * Requires a non-null String, so body can be replaced through the chain but not cleared.
     */
    override fun setBody(body: String): FeedbackRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?): FeedbackRequest {
        this.sessionId = sessionId
        return this
    }
}
