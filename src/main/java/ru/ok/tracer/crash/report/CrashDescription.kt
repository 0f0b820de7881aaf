/*
 * Describes one stored crash by its timestamp, its report type, its crash folder, and the paths of
 * its system-state, tags, stack-trace, all-threads and log files.
 */
package ru.ok.tracer.crash.report

internal data class CrashDescription(
    val timestamp: Long,
    val type: ReportType,
    val crashFilesDir: String,
    val systemStatePath: String,
    val tagsPath: String,
    val stacktracePath: String,
    val allStacktracesPath: String,
    val logsPath: String,
) {

    /**
     * Two descriptions are equal only when all eight properties match; the identity check returns
     * early for the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CrashDescription &&
                timestamp == other.timestamp &&
                type == other.type &&
                crashFilesDir == other.crashFilesDir &&
                systemStatePath == other.systemStatePath &&
                tagsPath == other.tagsPath &&
                stacktracePath == other.stacktracePath &&
                allStacktracesPath == other.allStacktracesPath &&
                logsPath == other.logsPath
    }

}
