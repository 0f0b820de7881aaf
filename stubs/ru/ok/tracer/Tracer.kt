// Stand-in for OK Tracer's entry (ru.ok.tracer:tracer-*, not served): starts on first use and keeps the app's custom properties and user id for the reports.
package ru.ok.tracer

import android.content.Context
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashReportConfiguration
import ru.ok.tracer.crash.report.CrashStorage
import ru.ok.tracer.crash.report.CrashUploader
import ru.ok.tracer.crash.report.LogStorage
import ru.ok.tracer.crash.report.SessionStateUploader
import ru.ok.tracer.crash.report.TracerCrashReport
import ru.ok.tracer.session.SessionStateStorage
import ru.ok.tracer.session.TagsStorage

object Tracer {
    private val properties = LinkedHashMap<String, String>()

    @Volatile
    private var context: Context? = null

    /** True once Tracer has started (it starts on its first use; see [appContext]). */
    val enabled: Boolean
        get() = start() != null

    val stateStorage: SessionStateStorage by lazy { SessionStateStorage { currentProperties() } }

    val tagsStorage: TagsStorage by lazy { TagsStorage() }

    /**
     * The application. The real library is started by the platform with it; the stand-in takes it from the
     * running process (ActivityThread.currentApplication) on first use, and then sets up crash reporting.
     */
    fun appContext(): Context = checkNotNull(start()) { "Tracer has no application yet" }

    /** No feature configurations are registered by the app. */
    fun getConfigurations(): Map<TracerFeature, TracerConfiguration> = emptyMap()

    /** A key/value pair that goes with every later report; a null value removes the key. */
    fun setCustomProperty(key: String, value: String?) {
        start()
        synchronized(properties) { if (value == null) properties.remove(key) else properties[key] = value }
    }

    fun setUserId(userId: String?) = setCustomProperty("userId", userId)

    internal fun currentProperties(): Map<String, String> = synchronized(properties) { LinkedHashMap(properties) }

    /** A new application (each Robolectric test has its own) starts Tracer afresh, as a new process would. */
    private fun start(): Context? {
        val app = try {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        } catch (e: Exception) {
            null
        } ?: return context
        if (context === app) return app
        synchronized(this) {
            if (context === app) return app
            context = app
            TracerCrashReport.crashLogger = CrashLoggerInternal(
                CrashStorage(app),
                stateStorage,
                tagsStorage,
                LogStorage(app, CrashReportConfiguration.getInstance().logBufferSize),
                SessionStateUploader(stateStorage, app),
                CrashUploader(),
            )
            return app
        }
    }
}

object CoreTracerConfiguration {
    /** Throws while Tracer has no application. */
    fun ensureInitialized() {
        Tracer.appContext()
    }
}
