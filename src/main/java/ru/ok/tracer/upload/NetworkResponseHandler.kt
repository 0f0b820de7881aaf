/*
 * Reads shutdown commands from an upload response and saves global and per-feature shutdown
 * timestamps through ConfigStorage.
 */
package ru.ok.tracer.upload

import org.json.JSONException
import org.json.JSONObject
import ru.ok.tracer.utils.config.ConfigStorage
import ru.ok.tracer.utils.config.putNullable

internal object NetworkResponseHandler {

    fun applyCommands(response: String?, featureName: String) {
        if (response == null) {
            return
        }

        // Only text containing a brace is parsed; JSON that fails to parse ends the call with
        // nothing stored.
        if (response.contains("{")) {
            val result = try {
                JSONObject(response)
            } catch (e: JSONException) {
                return
            }
            result.optJSONObject("commands")?.also { commands ->
                commands.optLong("tagShutdownMs")
                // optLong gives 0 for an absent or non-numeric field, so a response without it
                // still writes 0.
                val tracerBlockTimestamp = commands.optLong("featureShutdownMs")
                val globalBlockTimestampMs = commands.optLong("globalShutdownMs")
                ConfigStorage.execute {
                    putNullable("system.shutdown.until.ts", globalBlockTimestampMs)
                    putNullable("system.$featureName.shutdown.until.ts", tracerBlockTimestamp)
                }
            }
        }
    }
}
