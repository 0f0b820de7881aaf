package ru.ok.tracer.crash.report

import ru.ok.tracer.Tracer
import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature
import ru.ok.tracer.minidump.Minidump

/**
 * Configuration for CrashReports
 * Configures how crashes are reported
 *
 * @see [TracerConfiguration]
 * @see [Minidump]
 */
class CrashReportConfiguration private constructor(
    builder: Builder
) : TracerConfiguration {

    override fun getFeature(): TracerFeature = crashReportFeature

    /**
     * Indicates whether native crashes should be caught
     */
    val minidumpEnabled: Boolean

    /**
     * Indicates whether ANR should be caught
     */
    val anrEnabled: Boolean

    /**
     * Maximum number of ANR snapshots
     */
    val maxAnrSnapshots: Int

    /**
     * Buffer size passed to [LogStorage]
     */
    val logBufferSize: Int

    init {
        // Native crashes are caught only when the minidump module is available
        minidumpEnabled = try {
            // Referencing the object forces its class to load. If the class is absent, this raises
            // an Error, not an Exception, so Throwable is caught.
            Minidump
            true
        } catch (e: Throwable) {
            false
        }


        // The Builder is ignored, so these defaults always apply. 65536 = 64 * 1024.
        anrEnabled = true
        maxAnrSnapshots = 10
        logBufferSize = 65536
    }

    companion object {
        /**
         * Returns the configuration registered in [Tracer],
         * or a default one built from an empty [Builder]
         *
         * @see [Builder]
         */
        fun getInstance(): CrashReportConfiguration {
            // as? yields null when the key holds another type. In that case, and when nothing is
            // registered, a new default instance is returned on each call.
            return Tracer.getConfigurations().get(crashReportFeature) as? CrashReportConfiguration
                ?: CrashReportConfiguration(Builder())
        }
    }

    /**
     * Builder for CrashReportConfiguration
     *
     * @see [CrashReportConfiguration]
     */
    class Builder {

    }
}
