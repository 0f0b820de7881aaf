/*
 * Its companion object is itself a delegate, usable without constructing an instance.
 */
package ru.ok.tracer.utils

class DefaultTracerLoggerDelegate : TracerLoggerDelegate {

    companion object : TracerLoggerDelegate
}
