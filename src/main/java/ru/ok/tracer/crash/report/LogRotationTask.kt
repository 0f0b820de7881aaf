/*
 * Appends log entries to one of two files, a.log and b.log, in the tracer's logs directory, so
 * that at most two log files exist at a time. Which file is in use, and whether a switch is due,
 * is kept in the shared LogStorage through its state and logsFile fields. Each run first prepares
 * the storage and marks earlier logs as stashed, and only then touches any files.
 */
package ru.ok.tracer.crash.report

import java.io.IOException
import ru.ok.tracer.base.io.FileUtils
import ru.ok.tracer.utils.Logger
import ru.ok.tracer.utils.TracerFiles

internal class LogRotationTask(
    val storage: LogStorage,
    val entry: LogEntry,
) : Runnable {

    override fun run() {
        storage.prepare()
        storage.setPrevLogsState(LogStorage.PrevLogsState.STASHED)

        val maxFileSize = storage.maxFileSize
        val rootDir = TracerFiles.getTracerDir(storage.context).resolve("logs")

        try {
            // A failure here is only logged and not rethrown, so the state handling below still
            // runs.
            FileUtils.ensureDirectory(rootDir)
        } catch (e: IOException) {
            Logger.error("failed to create logs directory at $rootDir", e)
        }

        when (storage.state) {
            LogStorage.LogsState.NONE -> {
                // начинаем с a.log, старый b.log удаляем
                val logsFile = rootDir.resolve("a.log")
                // The first write after NONE deletes any leftover b.log and replaces a.log with
                // the whole entries list, because append is false.
                LogStorage.deleteFiles(rootDir.resolve("b.log"))
                storage.logsFile = logsFile
                storage.state = LogStorage.LogsState.APPEND_A

                storage.write(storage.entries, append = false)
            }
            LogStorage.LogsState.APPEND_A -> {
                // Size is checked before the write, so a file can pass maxFileSize by one entry.
                // For example, with a limit of 1000, a file of 990 bytes takes a 50-byte entry to
                // 1040 bytes, and the next run switches files.
                if (storage.logsFile.length() > maxFileSize) {
                    val logsFile = rootDir.resolve("b.log")
                    LogStorage.deleteFiles(logsFile) // b.log пишется заново
                    storage.logsFile = logsFile
                    storage.state = LogStorage.LogsState.APPEND_B
                }

                storage.write(listOf(entry), append = true)
            }
            LogStorage.LogsState.APPEND_B -> {
                if (storage.logsFile.length() > maxFileSize) {
                    val logsFile = rootDir.resolve("a.log")
                    LogStorage.deleteFiles(logsFile) // a.log пишется заново
                    storage.logsFile = logsFile
                    storage.state = LogStorage.LogsState.APPEND_A
                }

                storage.write(listOf(entry), append = true)
            }
        }
    }
}
