// Stand-in for OK Tracer's crash storage and uploaders (not served): reports are written under the app's cache (tracer/crashes) and kept there; no Tracer server is reached.
package ru.ok.tracer.crash.report

import android.content.Context
import android.util.Log
import java.io.File
import org.json.JSONObject
import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.utils.TracerFiles

const val FEATURE_CRASH_REPORT = "crash_report"

internal val crashReportFeature = ru.ok.tracer.TracerFeature(FEATURE_CRASH_REPORT)

typealias Tag = String

enum class ReportType { NON_FATAL }

internal class CrashStorage(private val context: Context) {
    private val root: File get() = TracerFiles.getTracerDir(context).resolve("crashes")

    /** Writes a report into a directory of its own; null when it could not be written. */
    fun store(
        type: ReportType,
        stacktrace: ByteArray,
        crashJson: JSONObject,
        allStackTraces: Map<Thread, Array<StackTraceElement>>,
        logs: List<LogEntry>,
    ): CrashDescription? = try {
        val timestamp = System.currentTimeMillis()
        val dir = root.resolve("${type.name.lowercase()}-$timestamp-${System.nanoTime() % 1000000}")
        check(dir.mkdirs()) { "cannot create $dir" }
        val description = CrashDescription(
            timestamp, type, dir.path,
            systemStatePath = dir.resolve("system_state.json").path,
            tagsPath = dir.resolve("tags.json").path,
            stacktracePath = dir.resolve("stacktrace.txt").path,
            allStacktracesPath = dir.resolve("all_stacktraces.txt").path,
            logsPath = dir.resolve("logs.txt").path,
        )
        File(description.systemStatePath).writeText(crashJson.toString())
        File(description.tagsPath).writeText((crashJson.optJSONArray("tags") ?: org.json.JSONArray()).toString())
        File(description.stacktracePath).writeBytes(stacktrace)
        File(description.allStacktracesPath).writeText(allStackTraces.entries.joinToString("\n\n") { (thread, trace) ->
            "\"${thread.name}\"\n" + trace.joinToString("\n") { "\tat $it" }
        })
        File(description.logsPath).writeText(logs.joinToString("\n") { "${it.timestamp} ${it.message}" })
        description
    } catch (e: Exception) {
        Log.e("Tracer", "report not stored", e)
        null
    }

    /** Deletes the oldest reports beyond [keep]. */
    fun cleanup(keep: Int) {
        val dirs = root.listFiles()?.filter { it.isDirectory }?.sortedBy { it.lastModified() } ?: return
        dirs.dropLast(keep).forEach { it.deleteRecursively() }
    }
}

/** Would send session states to the Tracer server; there is none here. */
internal class SessionStateUploader(val sessionStateStorage: SessionStateStorage, val context: Context)

/** Would send stored reports to the Tracer server; there is none here, so they stay in the crash storage. */
internal class CrashUploader {
    fun upload(description: CrashDescription) {
        Log.i("Tracer", "report kept in ${description.crashFilesDir} (no Tracer server)")
    }
}

/** Called by TracerCrashReport when a report was dropped by the rate limit: keeps the storage small. */
internal fun CrashLoggerInternal.cleanupOldReports() = crashStorage.cleanup(keep = 50)

internal fun CrashLoggerInternal.onReportStored(description: CrashDescription) = uploader.upload(description)
