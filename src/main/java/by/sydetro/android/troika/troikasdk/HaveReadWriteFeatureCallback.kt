/*
 * Decides from a JSON list of device entries whether the current device has read/write problems,
 * then reports the result through the SDK callback. onDeviceInfo walks the list once. A "default"
 * entry supplies fallback values, and the first entry whose model or code matches the device sets
 * the TroikaSDKHelper fields and the stored flag, then stops. Without a match the fallback values
 * are applied instead. In both cases the callback runs later on helper.handler, with a value read
 * from stored settings.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import java.util.Locale
import org.json.JSONArray

class HaveReadWriteFeatureCallback (val array: JSONArray, val helper: TroikaSDKHelper, val callback: SDKService.DeviceCheckCallback) : DeviceCheck.DeviceCheckCallback {

    override fun onDeviceInfo(info: DeviceInfo) {

        // Fallbacks start from the helper's current values and are replaced only when a "default"
        // entry is met.
        var defaultHaveReadWriteProblem = false
        var defaultReadAttempts = TroikaSDKHelper.Companion.readAttempts
        var defaultAuthAttempts = TroikaSDKHelper.Companion.authAttempts

        var defaultMessage = TroikaSDKHelper.problematicDevicesMessage


        (0 until array.length()).forEach { i ->
            val item = array.optJSONObject(i)

            val deviceModel = item.optString("device_model", "unknown").lowercase(Locale(TroikaSDKHelper.currentLocale))

            val deviceCode = item.optString("device_code", "unknown").lowercase(Locale(TroikaSDKHelper.currentLocale))

            val message = item.optString("message", TroikaSDKHelper.problematicDevicesMessage)

            val readAttempts = item.optInt("read_attempts", TroikaSDKHelper.Companion.readAttempts)

            val authAttempts = item.optInt("auth_attempts", TroikaSDKHelper.Companion.authAttempts)

            // An entry without this flag takes the default entry's flag only if that entry came
            // earlier in the array.
            val haveReadWriteProblem = item.optBoolean("have_read_write_problem", defaultHaveReadWriteProblem)

            if ("default" == deviceModel) { // default values
                defaultHaveReadWriteProblem = haveReadWriteProblem
                defaultMessage = message
                defaultReadAttempts = readAttempts
                defaultAuthAttempts = authAttempts
            }

            // An empty device model turns off all matching, so only the fallback path is taken.
            if (info.deviceModel.orEmpty().length > 0) {
                // Both sides are lower-cased, so "SM-A505F" in the JSON matches a reported
                // "sm-a505f"; a match on the code alone is enough.
                if (deviceModel == info.deviceModel.orEmpty().lowercase(Locale(TroikaSDKHelper.currentLocale)) ||
                    deviceCode == info.deviceCode.orEmpty().lowercase(Locale(TroikaSDKHelper.currentLocale))
                ) {
                    TroikaSDKHelper.problematicDevicesMessage = message

                    // A stored read_count wins over the JSON value, which serves only as the
                    // default.
                    TroikaSDKHelper.Companion.readAttempts = DBHelper.prefs.getSetting(
                        "read_count",
                        readAttempts
                    ) as Int
                    TroikaSDKHelper.Companion.authAttempts = DBHelper.prefs.getSetting(
                        "auth_count",
                        authAttempts
                    ) as Int

                    TroikaSDKHelper.Companion.authAttempts = DBHelper.prefs.getSetting(
                        "auth_count",
                        authAttempts
                    ) as Int

                    TroikaSDKHelper.setProblematicCheckDone(haveReadWriteProblem)

                    DBHelper.prefs.editStored()?.putBoolean("isProblematicDevice", haveReadWriteProblem)?.apply()
                    TroikaSDKHelper.isProblematicDevice = haveReadWriteProblem
                    helper.handler.post {
                        notifyHaveReadWriteTrue(callback)
                    }
                    // Returns on the first match, so later entries are never read, including a
                    // later "default".
                    return
                }
            }
        }

        // no matching device entry: fall back to the "default" values
        TroikaSDKHelper.problematicDevicesMessage = defaultMessage
        TroikaSDKHelper.Companion.readAttempts = DBHelper.prefs.getSetting(
            "read_count",
            defaultReadAttempts
        ) as Int
        TroikaSDKHelper.Companion.authAttempts = DBHelper.prefs.getSetting(
            "auth_count",
            defaultAuthAttempts
        ) as Int

        DBHelper.prefs.editStored()?.putBoolean("isProblematicDevice", defaultHaveReadWriteProblem)?.apply()
        TroikaSDKHelper.isProblematicDevice = defaultHaveReadWriteProblem
        helper.handler.post {
            notifyHaveReadWriteFalse(callback)
        }
    }

    companion object {
        /**
         * The result comes from the stored haveReadWriteFeature setting; the two notifiers differ
         * only in the default used when nothing is stored.
         */
        fun notifyHaveReadWriteTrue(callback: SDKService.DeviceCheckCallback) {
            callback.onDeviceCheck(
                DBHelper.prefs.getSetting(
                    "haveReadWriteFeature",
                    true
                ) as Boolean
            )
        }

        fun notifyHaveReadWriteFalse(callback: SDKService.DeviceCheckCallback) {
            callback.onDeviceCheck(
                DBHelper.prefs.getSetting(
                    "haveReadWriteFeature",
                    false
                ) as Boolean
            )
        }
    }

}
