/*
 * Gathers build, identifier, memory, network, power and NFC details of the current device into a
 * DeviceInfo when run. run() first tries a DeviceName lookup with the codename and model from
 * request, and falls back to Build constants if that lookup fails. Most later reads turn failures
 * into empty or false defaults. The session supplies the DeviceCheckImpl and
 * UpdateDeviceInfoCallback by cast. The callback's onLoaded gets the result on the calling thread
 * before a BackgroundTask with the same objects is queued on a new single-thread executor.
 */
package app.settings

import android.app.ActivityManager
import android.content.Context.ACTIVITY_SERVICE
import android.content.Context.POWER_SERVICE
import android.content.Context.WIFI_SERVICE
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.text.format.Formatter
import by.sydetro.android.troika.troikasdk.UpdateDeviceInfoCallback
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheckImpl
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.utils.hasMifareFeature
import by.sydetro.android.troika.troikasdk.utils.hasNfcAdapter
import by.sydetro.android.troika.troikasdk.utils.hasSupportedNfcChip
import com.google.common.hash.HashCode
import com.jaredrummler.android.device.DeviceName
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.Executors
import timber.log.Timber
import unnamed.BackgroundTask
import unnamed.CallbackAdapter2
import unnamed.concatThree

class DeviceInfoCollector(
    private val request: ContextTextHolder,
    private val session: CallbackAdapter2
) :
    Runnable {
    /**
     * Holds the DeviceName lookup result of the latest successful run; a failed lookup leaves the
     * earlier value, null on the first run.
     */
    var response: TextQuad? = null

    override fun run() {
        // Any exception from the lookup is swallowed so run() can still build a DeviceInfo from
        // Build fields.
        try {
            response = DeviceName.getDeviceInfo(
                request.context,
                request.codename,
                request.model
            ).let { TextQuad(it.manufacturer, it.marketName, it.codename, it.model) }
        } catch (e: Exception) {

        }

        // A local copy lets the null check below smart-cast, which the mutable property would not
        // allow.
        val response = this.response
        // Both casts throw ClassCastException if session holds other types, before any DeviceInfo
        // is built.
        val deviceCheckImpl = session.target as DeviceCheckImpl
        val updateDeviceInfoCallback =
            session.argument as UpdateDeviceInfoCallback
        Timber.tag("device_info")
        Timber.d("DeviceInfo check. request success")
        val model: String
        val name: String
        val board: String
        val brand: String
        // With no lookup result, each of the four values comes from the platform instead.
        if (response == null) {
            name = DeviceName.getDeviceName()
            board = Build.DEVICE
            brand = Build.MANUFACTURER
            model = Build.MODEL
        } else {
            brand = response.manufacturer
            name = concatThree(response.manufacturer, " ", response.marketName)
            board = response.codename
            model = response.model
        }
        val appContext = request.context
        val packageName = appContext.packageName
        val packageManager = appContext.packageManager
        // Stays null if the package is not found, which makes appVersion empty.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (exception: PackageManager.NameNotFoundException) {
        }

        // Build.SERIAL is read through reflection
        val buildSerial: String
        buildSerial = try {
            // getField finds the public static SERIAL field, and passing null as the receiver
            // reads its static value; any failure gives an empty string.
            val field = Build::class.java.getField("SERIAL")
            field[null].toString()
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "get ui version error")
            ""
        } catch (e: Exception) {
            Timber.e(e, "get ui version error")
            ""
        }

        var fingerprint: String? = null
        try {
            val sb = StringBuilder()
            // Joins Build fields as brand/product/device/board:release/id/incremental:type/tags; a
            // thrown exception leaves an empty fingerprint.
            sb.append(Build.BRAND)
                .append("/")
                .append(Build.PRODUCT)
                .append("/")
                .append(Build.DEVICE)
                .append("/")
                .append(Build.BOARD)
                .append(":")
                .append(Build.VERSION.RELEASE)
                .append("/")
                .append(Build.ID)
                .append("/")
                .append(Build.VERSION.INCREMENTAL)
                .append(":")
                .append(Build.TYPE)
                .append("/")
                .append(Build.TAGS)
            fingerprint = sb.toString()
        } catch (exception: Exception) {
            fingerprint = ""
        }

        val deviceId = Utility.getDeviceId(appContext)
        val uuid = Utility.getDeviceId(appContext)
        val deviceIdHex: String
        // The condition is true only for an empty uuid, which is replaced by a fixed 32-character
        // hex string.
        if (if (uuid.length > 0) false else true) {
            deviceIdHex = "00000000000000000000000000000000"
        } else {
            deviceIdHex = uuid
        }

        // Guava's fromString throws on odd-length or non-hex text, and asInt reads the first four
        // bytes little-endian and throws if fewer exist; either failure ends run() with an
        // exception.
        val deviceIdHash = HashCode.fromString(deviceIdHex)
        val deviceIdHashValue = deviceIdHash.asInt()

        // Negative hash values are shifted by 9999999999 so the result stays positive
        val deviceIdHashText: String = if (deviceIdHashValue < 0) {
            // For example, a hash of -5 becomes -5 + 9999999999 = 9999999994, while 5 stays "5".
            val negativeDeviceIdHash = deviceIdHashValue.toLong()
            (negativeDeviceIdHash + "9999999999".toLong()).toString()
        } else deviceIdHashValue.toLong().toString()
        val shortDeviceId = deviceIdHashText.toLong().toString()

        val deviceUIId = Utility.getDeviceFingerprint(appContext)
        val deviceFingerprint = Utility.getDeviceFingerprint(appContext)
        // The same hex parsing and four-byte rule apply to the fingerprint string as to the device
        // id above.
        val fingerprintHash = HashCode.fromString(deviceFingerprint)
        val fingerprintHashValue = fingerprintHash.asInt()

        val fingerprintHashText: String = if (fingerprintHashValue < 0) {
            val negativeFingerprintHash = fingerprintHashValue.toLong()
            (negativeFingerprintHash + "9999999999".toLong()).toString()
        } else fingerprintHashValue.toLong().toString()
        val shortDeviceUIId = fingerprintHashText.toLong().toString()

        val id = Utility.getAndroidId(appContext)
        val serialGsf = Utility.getGsfAndroidId(appContext)
        val serial = Utility.getSerialNumber()

        val memory = ActivityManager.MemoryInfo()
        (appContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memory)
        // Dividing by 0x100000 turns bytes into whole MiB, so 2147483648 bytes gives 2048.
        val avail = (memory.availMem / 0x100000L)
        val totalMemoryInfo = ActivityManager.MemoryInfo()
        (appContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(totalMemoryInfo)
        // Produces text such as "1024(3800)": available MiB, then total MiB in parentheses.
        val availStr = ((avail).toString() + "(" + (totalMemoryInfo.totalMem / 0x100000L) + ")")
        val hardware = Build.HARDWARE
        var deviceABIs = ""
        for (abi in Build.SUPPORTED_ABIS) {
            deviceABIs = concatThree(deviceABIs, abi, ",")
        }
        val wifiManager = appContext.applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        // Turns the integer address of the current Wi-Fi connection into dotted-quad text.
        val deviceIP = Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)

        var strMacAddr = ""
        try {
            val interfaces = Collections.list(
                NetworkInterface
                    .getNetworkInterfaces()
            )
            if (interfaces.size > 0) {
                // Only the first interface in the enumeration is read; a null hardware address
                // leaves the MAC empty.
                val mac = interfaces[0].hardwareAddress
                if (mac != null) {
                    val buf = StringBuilder()
                    for (b in mac) {
                        // Each byte becomes two uppercase hex digits and a colon, so the bytes
                        // 0x02 and 0xAB give "02:AB:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", b))
                    }
                    if (buf.length > 0) {
                        buf.deleteCharAt(buf.length - 1)
                    }
                    strMacAddr = buf.toString()
                }
            }
        } catch (ex: Exception) {
        }

        val powerService = appContext.getSystemService(POWER_SERVICE) as PowerManager
        // An empty version name is used when the package lookup above failed.
        val appVersion: String = packageInfo?.versionName ?: ""
        val verRelease = Build.VERSION.RELEASE
        val buildVerStr = verRelease ?: ""
        val buildVerInt = Build.VERSION.SDK_INT
        val isNfcAvailable = hasNfcAdapter(appContext)
        var supportedNfcChip = false
        try {
            // Any Throwable from the chip check falls back to the MIFARE feature test, which
            // counts only an exact true.
            supportedNfcChip = hasSupportedNfcChip(appContext)
        } catch (t: Throwable) {
            supportedNfcChip = hasMifareFeature(appContext) == true
        }

        var power = false
        try {
            // If the query throws, power-save mode is reported as false.
            power = powerService.isPowerSaveMode
        } catch (e: Exception) {

        }
        val display = appContext.resources.displayMetrics.toString()

        val deviceInfo = DeviceInfo(
            appVersion, fingerprint, name, model,
            board, brand, shortDeviceId, deviceId,
            shortDeviceUIId, deviceUIId, id, serialGsf, serial, buildVerStr,
            buildVerInt, isNfcAvailable, supportedNfcChip, power,
            display, deviceABIs, availStr, deviceIP, hardware, strMacAddr,
            buildSerial
        )
        Timber.tag("device_info")
        Timber.d("DeviceInfo start onLoaded")
        Timber.tag("device_info")
        Timber.d("DeviceInfo onLoaded 1")

        // The callback receives the DeviceInfo on the thread running run(), before the background
        // work is queued.
        updateDeviceInfoCallback.onLoaded(deviceInfo)

        val executor = Executors.newSingleThreadExecutor()
        executor.submit(
            BackgroundTask(9, deviceInfo, deviceCheckImpl, updateDeviceInfoCallback)
        )
        // shutdown() lets the already submitted task finish but refuses new tasks, so the
        // executor's thread ends after it.
        executor.shutdown()
    }
}
