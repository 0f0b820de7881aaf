/*
 * Process-wide holder for the logging delegate, null until an initializer assigns one.
 */
package ru.ok.tracer.utils

internal object Logger {

    var delegate: TracerLoggerDelegate? = null
}
