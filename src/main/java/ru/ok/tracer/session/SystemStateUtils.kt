/*
 * Collects a snapshot of session, device, process and build facts into one SystemState. Session
 * counters come from Tracer.coldStart, the UUID and device id from their utilities, and hardware
 * facts from Build. The buildInfo map merges entries from an application context that implements
 * HasTracerSystemInfo with fixed Build, process, operator and installer keys. Library entries come
 * from TracerLiteManifest implementations found by ServiceLoader, cached in
 * TracerLiteManifestUtils after the first scan. Failures in the GPU lookup, the host info and each
 * manifest's info are absorbed, so a snapshot is still returned.
 */
package ru.ok.tracer.session

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.File
import java.util.ServiceLoader
import ru.ok.tracer.HasTracerSystemInfo
import ru.ok.tracer.HostedTracerLibraryInfo
import ru.ok.tracer.SystemState
import ru.ok.tracer.Tracer
import ru.ok.tracer.base.device.DeviceInfoUtils
import ru.ok.tracer.base.deviceid.DeviceIdUtils
import ru.ok.tracer.base.manifest.TracerLiteManifestUtils
import ru.ok.tracer.base.process.ProcessUtils
import ru.ok.tracer.base.sessionuuuid.SessionUuidUtils
import ru.ok.tracer.manifest.TracerLiteManifest

internal object SystemStateUtils {

    @JvmStatic
    fun createSystemState(context: Context): SystemState {
        val tracer = Tracer
        val isColdStart = tracer.coldStart.isColdStart
        val isNotFirstAppExecution = tracer.coldStart.isNotFirstAppExecution
        val isFirstSession = tracer.coldStart.isFirstSession
        val sessionNumber = tracer.coldStart.sessionNumber
        val executionNumber = tracer.coldStart.executionNumber
        val sessionUuid = SessionUuidUtils.get()
        val deviceModel = Build.MODEL
        val deviceId = DeviceIdUtils.getId(context)
        val deviceManufacturer = Build.MANUFACTURER
        val osVersionSdkInt = Build.VERSION.SDK_INT.toString()
        val activityManager = ActivityManager.RunningAppProcessInfo()
        // Fills the passed RunningAppProcessInfo with this process's current importance; it must
        // run before importance is read below.
        ActivityManager.getMyMemoryState(activityManager)
        // True for any importance other than foreground or visible, for example a background or
        // cached process.
        val isSystemPriority = activityManager.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                activityManager.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        // Any Exception from the GPU query yields "UNKNOWN" instead of failing the whole snapshot.
        val gpuRenderer = try {
            DeviceInfoUtils.getGpuRenderer(context)
        } catch (ignore: Exception) {
            "UNKNOWN"
        }
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // A null ANDROID_ID alone is enough to treat the device as an emulator.
        val isEmulator = Build.PRODUCT == "sdk" || Build.PRODUCT == "google_sdk" || androidId == null
        // The test-keys and /system/xbin/su checks apply only off-emulator, while the
        // Superuser.apk check applies on any device.
        val isRooted = (!isEmulator && Build.TAGS != null && Build.TAGS.contains("test-keys")) ||
                File("/system/app/Superuser.apk").exists() || (!isEmulator && File("/system/xbin/su").exists())
        val buildInfo = buildMap {
            val applicationContext = context.applicationContext
            // Host entries go in first, so any host key that matches a fixed key below is
            // overwritten by that key's value.
            if (applicationContext is HasTracerSystemInfo) {
                try {
                    putAll(applicationContext.getTracerSystemInfo())
                } catch (ignore: Throwable) {
                    // no-op
                }
            }
            put("board", Build.BOARD)
            put("brand", Build.BRAND)
            put("cpuABI", TextUtils.join(", ", Build.SUPPORTED_ABIS))
            put("device", Build.DEVICE)
            put("manufacturer", deviceManufacturer)
            put("model", deviceModel)
            put("cpuCount", Runtime.getRuntime().availableProcessors().toString())
            put("osVersionSdkInt", Build.VERSION.SDK_INT.toString())
            put("osVersionRelease", Build.VERSION.RELEASE)

            // The main process is not reported; a secondary process is reduced to its ":suffix"
            val fullProcessName = ProcessUtils.getProcessName(context)
            val packageName = context.packageName
            val processName = if (fullProcessName == packageName) {
                null
            } else {
                val colonIndex = fullProcessName.indexOf(':')
                // Example: package "com.app" and process "com.app:remote" give colonIndex 7, equal
                // to the package length, so ":remote" is stored; a name with no colon gives -1 and
                // is stored whole.
                if (colonIndex == packageName.length && fullProcessName.startsWith(packageName)) {
                    fullProcessName.substring(colonIndex)
                } else {
                    fullProcessName
                }
            }
            processName?.let { put("processName", it) }

            // A missing or non-TelephonyManager service gives null, so operatorName is left out.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            val networkOperatorName = telephonyManager?.networkOperatorName
            if (networkOperatorName != null) put("operatorName", networkOperatorName)
            // API 30 and later read the installer from InstallSourceInfo; older levels use
            // getInstallerPackageName.
            val installerName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                context.packageManager.getInstallerPackageName(context.packageName)
            }
            if (installerName != null) put("installer", installerName)
        }

        // The ServiceLoader scan runs only while the cache is null; the finished set is stored so
        // later calls reuse it.
        val manifests = TracerLiteManifestUtils.cachedManifests ?: buildSet {
            val iterator = ServiceLoader.load(
                TracerLiteManifest::class.java,
                TracerLiteManifest::class.java.classLoader
            ).iterator()
            while (iterator.hasNext()) {
                add(iterator.next())
            }
            TracerLiteManifestUtils.cachedManifests = this
        }
        val libraries = manifests.map {
            // A manifest whose getTracerInfo throws still yields an entry, with a null version.
            val version = try {
                it.getTracerInfo()
            } catch (ignore: Throwable) {
                null
            }
            HostedTracerLibraryInfo("ru.ok.tracer", "1.4.0", null, version)
        }.toSet()

        return SystemState(
            isColdStart = isColdStart,
            isNotFirstAppExecution = isNotFirstAppExecution,
            isFirstSession = isFirstSession,
            sessionNumber = sessionNumber,
            executionNumber = executionNumber,
            uuid = sessionUuid,
            deviceModel = deviceModel,
            deviceId = deviceId,
            deviceManufacturer = deviceManufacturer,
            osVersionSdkInt = osVersionSdkInt,
            isSystemPriority = isSystemPriority,
            gpuRenderer = gpuRenderer,
            isRooted = isRooted,
            buildInfo = buildInfo,
            libraries = libraries
        )
    }
}
