/*
 * Records custom log lines and handled exceptions into the crash logger's storage. Both entry
 * points return silently while Tracer is disabled or crashLogger is unset. Log entries go into the
 * shared log buffer, and a copy of that buffer is attached to each non-fatal report stored later.
 * Non-fatal reports must pass a feature flag and a token bucket before they are stored.
 */
package ru.ok.tracer.crash.report

import android.content.Context
import android.os.StatFs
import androidx.annotation.VisibleForTesting
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.IdentityHashMap
import ru.ok.tracer.Tracer
import ru.ok.tracer.base.stacktrace.ThrowableUtils
import ru.ok.tracer.opentelemetry.util.TraceParent
import ru.ok.tracer.utils.TracerThreads
import ru.ok.tracer.utils.config.ConfigStorage

object TracerCrashReport {
    /**
     * While this is null, both public methods return without doing anything.
     */
    internal var crashLogger: CrashLoggerInternal? = null

    @VisibleForTesting
    internal fun serializeStackTrace(exception: Throwable): ByteArray {
        val out = ByteArrayOutputStream()
        // The use block closes the writer, which flushes the buffered text into out before
        // toByteArray reads it.
        out.bufferedWriter().use { writer ->
            ThrowableUtils.writeThrowable(exception, writer, 0, "", exception.stackTrace, 0, IdentityHashMap())
        }
        return out.toByteArray()
    }

    private val isEnabled: Boolean
        get() = Tracer.enabled

    /**
     * Adds a custom log entry [message] to the crash report storage. Stored entries are
     * attached to reports that are stored afterwards.
     */
    @JvmStatic
    fun addLogEntry(message: String) {
        if (!isEnabled) return

        val logger = crashLogger ?: return
        val logStorage = logger.logStorage

        // 36 bytes of the storage limit are held back for each entry
        val remaining = logStorage.maxSize - 36
        // A maxSize of 36 or less leaves no room, so the entry is dropped; a maxSize of 100 passes
        // 64 to LogEntry.create.
        if (remaining <= 0) {
            return
        }

        val entry = LogEntry.create(remaining, message, System.currentTimeMillis())

        // The entry is buffered at once, so a report stored right after includes it; rotation runs
        // in the background.
        logStorage.buffer.add(entry)
        TracerThreads.executeInBackground(LogRotationTask(logStorage, entry))
    }

    /**
     * Stores a handled [exception] as a non-fatal report, subject to rate limiting.
     */
    @JvmStatic
    fun reportNonFatal(exception: Throwable) {
        if (!isEnabled) return
        val logger = crashLogger ?: return
        val stacktrace = serializeStackTrace(exception)

        if (!isEnabled) return
        logger.sessionStateStorage.getCurrentSessionStateData()

        if (!ConfigStorage.isFeatureEnabled(FEATURE_CRASH_REPORT)) {
            return
        }

        // drop when limit exhausted
        if (!logger.tokenBucket.tryAcquire()) {
            // Dropped reports are counted, and cleanup of old reports runs off the caller's
            // thread.
            logger.counter.incrementAndGet()
            TracerThreads.executeInBackground { logger.cleanupOldReports() }
            return
        }
        // If store returns null, no notification is sent; otherwise onReportStored runs on the IO
        // thread.
        logger.crashStorage.store(
            ReportType.NON_FATAL,
            stacktrace,
            CrashLoggerInternal.buildCrashJson(
                systemState = logger.sessionStateStorage.getCurrentSystemStateData(),
                tags = logger.tagsStorage.getTags(),
                timestamp = Date(),
                traceParent = TraceParent.current(),
                diskStateTotal = Tracer.appContext().getAvailableDiskSpace(),
                ramStateFree = getAvailableMemory(),
            ),
            emptyMap(),
            logger.logStorage.buffer.toList()
        )?.also { description -> TracerThreads.executeOnIo { logger.onReportStored(description) } }
    }

    private fun Context.getAvailableDiskSpace(): Long =
        try {
            // Returns -1 if StatFs throws.
            StatFs(filesDir.path).availableBytes
        } catch (e: Exception) {
            -1L
        }

    private fun getAvailableMemory(): Long =
        try {
            val runtime = Runtime.getRuntime()
            // Gives the heap still obtainable: a maxMemory of 512 MB, totalMemory of 200 MB and
            // freeMemory of 50 MB gives 362 MB.
            runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()
        } catch (e: Exception) {
            -1L
        }
}
