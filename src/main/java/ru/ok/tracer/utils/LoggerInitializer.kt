/*
 * Startup initializer with no dependencies that returns the shared Logger, installing the
 * companion default delegate when the Context implements HasTracerLogger.
 */
package ru.ok.tracer.utils

import android.content.Context
import java.util.Collections
import ru.ok.tracer.HasTracerLogger
import ru.ok.tracer.startup.Initializer

internal class LoggerInitializer : Initializer<Logger> {

    override fun dependencies(): List<Class<out Initializer<*>>> = Collections.emptyList()

    override fun create(context: Context): Logger = Logger.apply {
        try {
            // Any other Context leaves delegate unchanged.
            if (context is HasTracerLogger) {
                delegate = DefaultTracerLoggerDelegate
            }
        } catch (e: Exception) {
            // do nothing
        }
    }
}
