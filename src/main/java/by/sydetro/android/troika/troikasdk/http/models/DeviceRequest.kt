/*
 * Describes a device and its user as a request model. Each property maps to a JSON key through
 * Gson's @SerializedName, and toString turns the whole object into that JSON. Callers fill it with
 * chained methods that each assign one property and return the same instance, so a request can be
 * built in one expression. Most fields carry @JvmField and show up in Java as plain public fields.
 * The five without it (androidSdk, androidVersion, token, user, host) keep Kotlin accessors, and
 * their chaining methods use a with- prefix instead.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Inherits body and sessionId from BaseRequest. The overrides at the end narrow their return type
 * to DeviceRequest, so a chain that starts with them can still reach the device setters.
 */
open class DeviceRequest : BaseRequest() {
    @SerializedName("device_model")
    @JvmField
    var deviceModel: String? = null

    @SerializedName("device_code")
    @JvmField
    var deviceCode: String? = null

    @SerializedName("device_name")
    @JvmField
    var deviceName: String? = null

    @SerializedName("device_vendor")
    @JvmField
    var deviceVendor: String? = null

    /**
     * An Int defaulting to 0 rather than a nullable String. Gson drops null fields by default, so
     * this is the one field of this class that always appears in toString's JSON.
     */
    @SerializedName("android_sdk")
    var androidSdk = 0
        set

    @SerializedName("android_version")
    var androidVersion: String? = null

    @SerializedName("fingerprint")
    @JvmField
    var fingerprint: String? = null

    @SerializedName("display_metrics")
    @JvmField
    var displayMetrics: String? = null

    @SerializedName("app_version")
    @JvmField
    var appVersion: String? = null

    @SerializedName("user_email")
    @JvmField
    var userEmail: String? = null

    @SerializedName("user_name")
    private var userName: String? = null

    @SerializedName("user_phone")
    @JvmField
    var userPhone: String? = null

    @SerializedName("device_ui_id")
    @JvmField
    var deviceUiId: String? = null

    @SerializedName("ui_version")
    @JvmField
    var uiVersion: String? = null

    @SerializedName("chip")
    @JvmField
    var chip: String? = null

    @SerializedName("has_mifare")
    @JvmField
    var hasMifare: String? = null

    @SerializedName("has_nfc")
    @JvmField
    var hasNfc: String? = null

    @SerializedName("serial")
    @JvmField
    var serial: String? = null

    @SerializedName("device_id")
    @JvmField
    var deviceId: String? = null

    @SerializedName("hardware")
    @JvmField
    var hardware: String? = null

    @SerializedName("supportedABIs")
    @JvmField
    var supportedABIs: String? = null

    @SerializedName("installed_apps")
    @JvmField
    var installedApps: String? = null

    @SerializedName("gsfAndroidId")
    @JvmField
    var gsfAndroidId: String? = null

    @SerializedName("androidId")
    @JvmField
    var androidId: String? = null

    @SerializedName("macAddress")
    @JvmField
    var macAddress: String? = null

    @SerializedName("ip")
    @JvmField
    var ip: String? = null

    @SerializedName("token_type")
    @JvmField
    var tokenType: String? = null

    /**
     * The only field whose type is neither String nor Int: it holds an org.json JSONObject rather
     * than a string.
     */
    @SerializedName("install_referrer")
    @JvmField
    var installReferrer: JSONObject? = null

    /**
     * token, user and host have generated Kotlin setters. Their chaining methods are therefore
     * named withToken, withUser and withHost, since set- would collide with those setters.
     */
    @SerializedName("token")
    var token: String? = null

    @SerializedName("user")
    var user: String? = null

    @SerializedName("host")
    var host: String? = null

    @SerializedName("ram")
    @JvmField
    var ram: String? = null

    @SerializedName("hardwareSerialAndroidId")
    @JvmField
    var hardwareSerialAndroidId: String? = null

    /**
     * Explicit accessor needed because userName is private; returns null until setUserName has
     * been called.
     */
    fun getUserName(): String? {
        return userName
    }

    /**
     * Like every set- method below, assigns one field and returns this so calls chain, e.g.
     * DeviceRequest().setChip(c).setHasNfc(n). Passing null clears the field and drops its key
     * from the JSON.
     */
    open fun setAndroidId(androidId: String?): DeviceRequest {
        this.androidId = androidId
        return this
    }

    open fun setAppVersion(appVersion: String?): DeviceRequest {
        this.appVersion = appVersion
        return this
    }

    open fun setChip(chip: String?): DeviceRequest {
        this.chip = chip
        return this
    }

    open fun setDeviceCode(deviceCode: String?): DeviceRequest {
        this.deviceCode = deviceCode
        return this
    }

    open fun setDeviceId(deviceId: String?): DeviceRequest {
        this.deviceId = deviceId
        return this
    }

    open fun setDeviceModel(deviceModel: String?): DeviceRequest {
        this.deviceModel = deviceModel
        return this
    }

    open fun setDeviceName(deviceName: String?): DeviceRequest {
        this.deviceName = deviceName
        return this
    }

    open fun setDeviceUiId(deviceUiId: String?): DeviceRequest {
        this.deviceUiId = deviceUiId
        return this
    }

    open fun setDeviceVendor(deviceVendor: String?): DeviceRequest {
        this.deviceVendor = deviceVendor
        return this
    }

    open fun setDisplayMetrics(displayMetrics: String?): DeviceRequest {
        this.displayMetrics = displayMetrics
        return this
    }

    open fun setFingerprint(fingerprint: String?): DeviceRequest {
        this.fingerprint = fingerprint
        return this
    }

    open fun setGsfAndroidId(gsfAndroidId: String?): DeviceRequest {
        this.gsfAndroidId = gsfAndroidId
        return this
    }

    open fun setHardware(hardware: String?): DeviceRequest {
        this.hardware = hardware
        return this
    }

    open fun setHardwareSerialAndroidId(hardwareSerialAndroidId: String?): DeviceRequest {
        this.hardwareSerialAndroidId = hardwareSerialAndroidId
        return this
    }

    open fun setHasMifare(hasMifare: String?): DeviceRequest {
        this.hasMifare = hasMifare
        return this
    }

    open fun setHasNfc(hasNfc: String?): DeviceRequest {
        this.hasNfc = hasNfc
        return this
    }

    open fun setInstallReferrer(installReferrer: JSONObject?): DeviceRequest {
        this.installReferrer = installReferrer
        return this
    }

    open fun setInstalledApps(installedApps: String?): DeviceRequest {
        this.installedApps = installedApps
        return this
    }

    open fun setIp(ip: String?): DeviceRequest {
        this.ip = ip
        return this
    }

    open fun setMacAddress(macAddress: String?): DeviceRequest {
        this.macAddress = macAddress
        return this
    }

    open fun setRam(ram: String?): DeviceRequest {
        this.ram = ram
        return this
    }

    open fun setSerial(serial: String?): DeviceRequest {
        this.serial = serial
        return this
    }

    open fun setSupportedABIs(supportedABIs: String?): DeviceRequest {
        this.supportedABIs = supportedABIs
        return this
    }

    open fun setTokenType(tokenType: String?): DeviceRequest {
        this.tokenType = tokenType
        return this
    }

    open fun setUiVersion(uiVersion: String?): DeviceRequest {
        this.uiVersion = uiVersion
        return this
    }

    open fun setUserEmail(userEmail: String?): DeviceRequest {
        this.userEmail = userEmail
        return this
    }

    /**
     * Unlike the neighbouring setters this one is not open, so subclasses cannot override it.
     */
    fun setUserName(userName: String?): DeviceRequest {
        this.userName = userName
        return this
    }

    open fun setUserPhone(userPhone: String?): DeviceRequest {
        this.userPhone = userPhone
        return this
    }

    /**
     * Creates a new Gson on each call and serializes this object by its runtime class. Null fields
     * are omitted, so a request with only deviceId set yields device_id plus android_sdk 0 and any
     * non-null inherited fields.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * withAndroidSdk and withAndroidVersion use the with- prefix because androidSdk and
     * androidVersion already have generated setters.
     */
    open fun withAndroidSdk(androidSdk: Int): DeviceRequest {
        this.androidSdk = androidSdk
        return this
    }

    open fun withAndroidVersion(androidVersion: String?): DeviceRequest {
        this.androidVersion = androidVersion
        return this
    }

    /**
     * Overrides BaseRequest's setter only to return DeviceRequest. The parameter is non-null, so
     * Kotlin callers cannot pass null for body.
     */
    override fun setBody(body: String): DeviceRequest {
        this.body = body
        return this
    }

    open fun withHost(host: String?): DeviceRequest {
        this.host = host
        return this
    }

    /**
     * Same return-type narrowing for sessionId, which, unlike body, accepts null.
     */
    override fun setSessionId(sessionId: String?): DeviceRequest {
        this.sessionId = sessionId
        return this
    }

    open fun withToken(token: String?): DeviceRequest {
        this.token = token
        return this
    }

    open fun withUser(user: String?): DeviceRequest {
        this.user = user
        return this
    }
}
