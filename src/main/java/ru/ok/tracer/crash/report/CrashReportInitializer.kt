/*
 * Sets up crash reporting at startup in a fixed order. It first initialises minidump when enabled,
 * then builds the storages and the shared crash logger. Next it classifies the previous session:
 * ANR exit records for this process dated at or after the last session's timestamp mark it ANR,
 * and a non-empty minidump folder marks it NATIVE. When both are found, NATIVE is applied last.
 * The gathered results go to an I/O task, and the tracer's uncaught-exception handler is installed
 * last, chained with any existing default handler.
 */
package ru.ok.tracer.crash.report

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerInitializer
import ru.ok.tracer.base.io.FileUtils
import ru.ok.tracer.base.process.ProcessUtils
import ru.ok.tracer.minidump.Minidump
import ru.ok.tracer.session.SessionState
import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.session.TagsStorage
import ru.ok.tracer.startup.Initializer
import ru.ok.tracer.utils.ChainedUncaughtExceptionHandler
import ru.ok.tracer.utils.TracerFiles
import ru.ok.tracer.utils.TracerThreads
import ru.ok.tracer.utils.UncaughtExceptionHandlers
import unnamed.ActivityManagerCompat

/**
 * Inits CrashReport feature: detects ANRs and native crashes of the previous session,
 * schedules background work and installs the uncaught exception handler
 */
class CrashReportInitializer : Initializer<TracerCrashReport> {

    override fun create(context: Context): TracerCrashReport {

        val config: CrashReportConfiguration = CrashReportConfiguration.getInstance()
        // Any failure while preparing the folder or calling Minidump.init is swallowed, so startup
        // continues.
        if (config.minidumpEnabled) {
            try {
                val minidumpFolder = TracerFiles.getTracerDir(context).resolve("minidump")
                FileUtils.prepareDirectory(minidumpFolder)
                Minidump.init(minidumpFolder.path)
            } catch (ignored: Throwable) {
            }
        }

        // Falls back to a default instance when no crash-free configuration is registered.
        val sessionConfig: CrashFreeConfiguration =
            Tracer.getConfigurations().get(crashFreeFeature) as? CrashFreeConfiguration ?: CrashFreeConfiguration()

        val sessionStateStorage: SessionStateStorage = Tracer.stateStorage
        val tagsStorage: TagsStorage = Tracer.tagsStorage

        val crashStorage = CrashStorage(context)
        val logStorage =
            LogStorage(context, config.logBufferSize)
        val uploader = CrashUploader()
        val sessionStateUploader =
            SessionStateUploader(sessionStateStorage, context)

        val anrStorage =
            AnrSnapshotStorage(config.maxAnrSnapshots, context)
        // The logger goes into the shared TracerCrashReport object, which create returns at the
        // end.
        TracerCrashReport.crashLogger =
            CrashLoggerInternal(
                crashStorage,
                sessionStateStorage,
                tagsStorage,
                logStorage,
                sessionStateUploader,
                uploader
            )

        // Stays empty when ANR detection is off, below API level R, or when the exit-reason query
        // throws.
        var anrList: List<ApplicationExitInfo> = emptyList()
        if (config.anrEnabled) {
            // The storage is loaded before its timestamp is read; exit records older than that
            // timestamp are skipped below.
            sessionStateStorage.load()
            val timestamp: Long = sessionStateStorage.lastSessionTimestamp
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val activityManager =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // The labelled run block lets a failed query leave through return@run, which
                // leaves anrList empty.
                run {
                    val exitInfos: List<ApplicationExitInfo> = try {
                        ActivityManagerCompat.getHistoricalProcessExitReasons(activityManager, context.packageName)
                    } catch (ignored: Exception) {
                        return@run
                    }
                    // pid holds the value from getProcessName, and each record's processName is
                    // compared with it.
                    val pid: String = ProcessUtils.getProcessName(context)
                    val curExitInfos: MutableList<ApplicationExitInfo> = ArrayList()
                    for (info in exitInfos) {
                        // A record is kept only if it is at or after the timestamp, has REASON_ANR
                        // and comes from this process. With a timestamp of 1000, a record at 999
                        // is dropped and one at 1000 is kept.
                        if (info.timestamp < timestamp) continue
                        if (info.reason != ApplicationExitInfo.REASON_ANR) continue
                        if (info.processName != pid) continue
                        curExitInfos.add(info)
                    }
                    anrList = curExitInfos
                }
            }
            // The ANR status is set once, however many records match.
            if (anrList.isNotEmpty()) {
                sessionStateStorage.updateStatus(SessionState.Status.ANR)
            }
        }

        var hasMinidump = false
        if (config.minidumpEnabled) {
            val minidumpFolder = TracerFiles.getTracerDir(context).resolve("minidump")
            // listFiles returns null when the folder cannot be listed; null compared with true
            // gives false, so hasMinidump stays false.
            hasMinidump = minidumpFolder.exists()
                    && minidumpFolder.listFiles()?.isNotEmpty() == true
            if (hasMinidump) {
                // This runs after the ANR update, so NATIVE is the later status when both kinds of
                // crash are found.
                sessionStateStorage.updateStatus(SessionState.Status.NATIVE)
            }
        }

        // Everything gathered above is handed to a task through executeOnIo, so create does not
        // wait for that work.
        TracerThreads.executeOnIo(
            CardSelectListener(
                anrList, sessionStateStorage, tagsStorage, logStorage, crashStorage,
                anrStorage, hasMinidump, context, sessionConfig, sessionStateUploader, config, uploader
            )
        )


        val exceptionHandler = TracerUncaughtExceptionHandler()
        // Reading and replacing the default handler happen under one lock, so other code that
        // synchronizes on UncaughtExceptionHandlers cannot interleave.
        synchronized(UncaughtExceptionHandlers) {
            val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
            // With no existing handler, the tracer's handler is installed alone; otherwise both
            // are wrapped so the previous handler is kept in the chain.
            Thread.setDefaultUncaughtExceptionHandler(
                if (defaultExceptionHandler == null) exceptionHandler else
                    ChainedUncaughtExceptionHandler(exceptionHandler, defaultExceptionHandler)
            )
        }

        return TracerCrashReport
    }

    /**
     * Declares TracerInitializer as a prerequisite, since create reads Tracer's configurations and
     * storages.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>?>?> {
        return mutableListOf(TracerInitializer::class.java)
    }

}
