package unnamed

import by.sydetro.android.troika.troikasdk.UpdateDeviceInfoCallback
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheckImpl
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The background step of the device check (app/settings/DeviceInfoCollector): kind 9 adds the installed
 * apps to the collected device info ([DeviceInfo.installedApps], a JSON array of {"package_name"}, which the
 * SBP bank list matches against) and hands the info on again.
 */
class BackgroundTask(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val deviceInfo = first as DeviceInfo
                val context = (second as DeviceCheckImpl).context
                val apps = JSONArray()
                for (app in context.packageManager.getInstalledApplications(0)) {
                    apps.put(JSONObject().put("package_name", app.packageName))
                }
                deviceInfo.installedApps = apps.toString()
                (third as UpdateDeviceInfoCallback).onLoaded(deviceInfo)
            }
        }
    }
}
