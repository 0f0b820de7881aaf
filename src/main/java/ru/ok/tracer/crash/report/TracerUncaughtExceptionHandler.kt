/*
 * Handles an uncaught exception only when crash reporting is enabled and a crash logger exists. It
 * marks the session as crashed and writes a crash report containing system figures, every thread's
 * stack and the buffered log entries. It then forces an upload of pending sessions on the IO
 * thread and blocks the crashing thread until the upload finishes or a timeout passes.
 */
package ru.ok.tracer.crash.report

import android.annotation.SuppressLint
import android.os.Looper
import android.os.StatFs
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import ru.ok.tracer.Tracer
import ru.ok.tracer.opentelemetry.util.TraceParent
import ru.ok.tracer.session.SessionState
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerThreads
import ru.ok.tracer.utils.config.ConfigStorage

@Suppress("TooGenericExceptionCaught")
internal class TracerUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    @SuppressLint("NewApi")
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (!TracerCrashReport.isEnabled()) {
            return
        }

        val logger = TracerCrashReport.crashLogger ?: return
        val serializedThrowable = TracerCrashReport.serializeStackTrace(e)

        // This is checked again after the stack trace has been serialized, so that a disable in
        // the meantime stops the report.
        if (!TracerCrashReport.isEnabled()) {
            return
        }

        // The status is set before the feature check, so the session is marked CRASH even when the
        // crash report feature is off.
        logger.sessionStateStorage.setStatus(SessionState.Status.CRASH)

        if (!ConfigStorage.isFeatureEnabled(FEATURE_CRASH_REPORT)) {
            return
        }

        val reportWasWritten = logger.crashStorage.writeCrashReport(
            type = ReportType.CRASH,
            throwable = serializedThrowable,
            crashJson = CrashLoggerInternal.buildCrashJson(
                systemState = logger.sessionStateStorage.systemState,
                tags = logger.tagsStorage.tags.toList(),
                timestamp = Date(),
                traceparent = TraceParent.current(),
                filesDirSpace = try {
                    // The value is -1 when free space or RAM cannot be read.
                    StatFs(Tracer.context().filesDir.path).availableBytes
                } catch (e: Exception) {
                    -1L
                },
                availableRam = try {
                    val runtime = Runtime.getRuntime()
                    // This is the heap still free to grow into: max minus used, where used is
                    // total minus free. For example, max 256 MB, total 100 MB and free 20 MB give
                    // 176 MB.
                    runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()
                } catch (e: Exception) {
                    -1L
                },
            ),
            allStackTraces = Thread.getAllStackTraces(),
            entries = logger.logStorage.entries.toList()
        )

        // The thread waits for an upload only if a report was written.
        if (reportWasWritten != null) {
            val latch = CountDownLatch(1)

            TracerThreads.executeOnIo {
                logger.sessionStateUploader.uploadPendingSessions(
                    isForced = true,
                    isBackgroundTask = false
                ) {
                    // The upload callback releases the latch that the crashing thread waits on
                    // below.
                    latch.countDown()
                }
            }

            // но при этом если упали либо в мейне либо в бэкграунде, то ожидание
            // будет разным

            val timeToWait = if (Looper.myLooper() == Looper.getMainLooper()) {
                // On the main thread, each of the two waits below lasts at most 5 s.
                5000L
            } else {
                // Other threads wait up to 100,000,000 ms, about 27.8 hours.
                100_000_000L
            }

            // ждём записи сессионных данных, только если условие уже создано
            try {
                // When conditionVariable is null, no wait happens, and exceptions are ignored. The
                // two waits follow one another, so the main thread can block for up to 10 s in
                // total.
                logger.sessionStateUploader.conditionVariable?.block(timeToWait)
            } catch (ignored: Exception) {
            }

            if (latch.await(timeToWait, TimeUnit.MILLISECONDS)) {
                Logger.debug("finished uncaught exception handler by latch count down")
            } else {
                Logger.debug("finished uncaught exception handler because reached timeout")
            }
        }
    }
}
