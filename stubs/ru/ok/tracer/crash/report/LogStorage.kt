// Stand-in for OK Tracer's log storage (not served): the custom log entries, buffered in memory up to a size and written to tracer/logs by the in-tree LogRotationTask.
package ru.ok.tracer.crash.report

import android.content.Context
import java.io.File
import ru.ok.tracer.utils.DefaultTracerLoggerDelegate
import ru.ok.tracer.utils.Logger

class LogEntry private constructor(val timestamp: Long, val message: String) {
    /** Bytes this entry takes of the storage limit (36 are held back for its time and framing). */
    val size: Int get() = message.length + 36

    companion object {
        /** The entry, its message cut to [maxLength] characters. */
        fun create(maxLength: Int, message: String, timestamp: Long) = LogEntry(timestamp, message.take(maxLength))
    }
}

internal class LogStorage(val context: Context, val maxSize: Int) {
    enum class LogsState { NONE, APPEND_A, APPEND_B }

    enum class PrevLogsState { NONE, STASHED }

    /** The newest entries whose sizes sum up to at most [maxSize]. */
    inner class Buffer {
        private val entries = ArrayDeque<LogEntry>()
        private var total = 0

        fun add(entry: LogEntry) = synchronized(this) {
            entries.addLast(entry)
            total += entry.size
            while (total > maxSize && entries.isNotEmpty()) total -= entries.removeFirst().size
        }

        fun toList(): List<LogEntry> = synchronized(this) { entries.toList() }
    }

    val buffer = Buffer()

    val entries: List<LogEntry> get() = buffer.toList()

    /** Past this length a log file is left for the other one. */
    val maxFileSize: Long get() = maxSize.toLong()

    @Volatile
    var state: LogsState = LogsState.NONE

    @Volatile
    var prevLogsState: PrevLogsState = PrevLogsState.NONE
        private set

    lateinit var logsFile: File

    /** Nothing to load: each process starts its log files afresh (LogsState.NONE). */
    fun prepare() = Unit

    fun setPrevLogsState(state: PrevLogsState) {
        prevLogsState = state
    }

    fun write(entries: List<LogEntry>, append: Boolean) {
        val text = entries.joinToString("") { "${it.timestamp} ${it.message}\n" }
        if (append) logsFile.appendText(text) else logsFile.writeText(text)
    }

    companion object {
        fun deleteFiles(vararg files: File) = files.forEach { it.delete() }
    }
}

/** Tracer's error log, as the in-tree LogRotationTask calls it. */
internal fun Logger.error(message: String, throwable: Throwable?) =
    (delegate ?: DefaultTracerLoggerDelegate).error(message, throwable)
