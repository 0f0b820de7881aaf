/*
 * Holds device and app details as a data class, so equality and copy work field by field; every
 * field has a default, which lets callers pass only what they know.
 */
package by.sydetro.android.troika.troikasdk.devicecheck

/**
 * Only ip and installedApps are var and can change after construction; nullable fields still
 * default to a non-null value.
 */
data class DeviceInfo(
    val appVersion: String = "",
    val fingerprint: String = "",
    val deviceName: String = "",
    val deviceModel: String? = "",
    val deviceCode: String? = "",
    val deviceVendor: String? = "",
    val shortDeviceId: String = "",
    val deviceId: String = "",
    val shortDeviceUIId: String = "",
    val deviceUIId: String = "",
    val androidId: String? = "",
    val gsfAndroidId: String? = "",
    val hardwareSerialAndroidId: String? = "",
    val androidVersion: String? = "",
    val androidSDK: Int = 0,
    val isNfcEnabled: Boolean = false,
    val isMifareClassicSupported: Boolean = false,
    val isPowerSaveModeEnabled: Boolean = false,
    val displayMetrics: String? = "",
    val supportedABIs: String = "",
    val ram: String = "",
    var ip: String? = "",
    val chip: String? = "",
    val macAddress: String? = "",
    val serial: String = "",
    var installedApps: String = ""
)
