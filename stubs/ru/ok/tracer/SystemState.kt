// Stand-in for OK Tracer's system state (not served): what is known of the device and the app when a report is taken, and its JSON form.
package ru.ok.tracer

import android.os.Build
import org.json.JSONObject

class SystemState(
    val uuid: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val osVersionSdkInt: Int,
    val properties: Map<String, String>,
) {
    companion object {
        fun current(uuid: String, properties: Map<String, String>) =
            SystemState(uuid, Build.MODEL ?: "", Build.MANUFACTURER ?: "", Build.VERSION.SDK_INT, properties)
    }
}

object SystemStateSerializer {
    fun toJson(state: SystemState): JSONObject = JSONObject()
        .put("sessionUuid", state.uuid)
        .put("deviceModel", state.deviceModel)
        .put("deviceManufacturer", state.deviceManufacturer)
        .put("osVersionSdkInt", state.osVersionSdkInt)
        .put("properties", JSONObject(state.properties))
}
