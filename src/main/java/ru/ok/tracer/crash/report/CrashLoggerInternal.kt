/*
 * Holds the storages and uploaders used for crash reporting, the crash configuration, a token
 * bucket built with Long.MAX_VALUE and an atomic counter. Its companion builds the crash JSON: it
 * starts from the serialized system state and then adds a properties object, optional tags and
 * optional trace context.
 */
package ru.ok.tracer.crash.report

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import ru.ok.tracer.SystemState
import ru.ok.tracer.SystemStateSerializer
import ru.ok.tracer.base.limits.TokenBucket
import ru.ok.tracer.opentelemetry.util.TraceParent
import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.session.TagsStorage

internal class CrashLoggerInternal constructor(
    val crashStorage: CrashStorage,
    val sessionStateStorage: SessionStateStorage,
    val tagsStorage: TagsStorage,
    val logStorage: LogStorage,
    val sessionStateUploader: SessionStateUploader,
    val uploader: CrashUploader
) {

    /**
     * Resolved once, when the logger is constructed, and kept for its lifetime.
     */
    private val config: CrashReportConfiguration =
        CrashReportConfiguration.getInstance()



    val tokenBucket: TokenBucket = TokenBucket(Long.MAX_VALUE)

    val counter: AtomicInteger = AtomicInteger()

    companion object {

        fun buildCrashJson(
            systemState: SystemState,
            tags: List<Tag>,
            timestamp: Date,
            traceParent: TraceParent? = null,
            diskStateTotal: Long = -1L,
            ramStateFree: Long = -1L
        ): JSONObject {
            val properties = JSONObject()
            systemState.properties.entries.forEach { properties.put(it.key, it.value) }
            // Only a value of -1 or below is left out. Zero is still written as a string, so 0
            // becomes "0" under diskFree.
            if (diskStateTotal >= 0) properties.put("diskFree", "$diskStateTotal")
            if (ramStateFree >= 0) properties.put("freeRAM", "$ramStateFree")
            // With Android's org.json, put with a null value removes the key, so issueKey and
            // sampleUuid do not appear in the output.
            properties.put("issueKey", null)
            // XXX writes the zone offset as +03:00, or Z for UTC; the formatter uses the device's
            // default time zone.
            val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(timestamp)
            properties.put("date", date)
            // The properties are put after toJson, so they replace any properties key that the
            // serializer wrote.
            return SystemStateSerializer.toJson(systemState).apply {
                put("properties", properties)
                put("sampleUuid", null)
                // An empty list adds no tags key at all.
                if (tags.isNotEmpty()) put("tags", JSONArray(tags))
                // The three trace fields are written together, and only when a trace parent is
                // given.
                if (traceParent != null) {
                    put("traceId", traceParent.traceId)
                    put("spanId", traceParent.spanId)
                    put("traceFlags", traceParent.traceFlags)
                }
            }
        }

    }
}
