/*
 * Resolves OpenTelemetry calls once, on first access to the object, so callers can read the
 * current span's trace id, span id and hex trace flags only when those classes load.
 */
package ru.ok.tracer.crash.report

import java.lang.reflect.Method

// OpenTelemetry API methods looked up by reflection; reflectionAvailable is false when any lookup fails.
object OpenTelemetryHelper {

    lateinit var currentSpanMethod: Method
    lateinit var getSpanContextMethod: Method
    lateinit var isValidMethod: Method

    /**
     * These are invoked on a SpanContext, and getTraceFlags returns a TraceFlags that asHex turns
     * into text.
     */
    lateinit var getTraceIdMethod: Method
    lateinit var getSpanIdMethod: Method
    lateinit var getTraceFlagsMethod: Method
    lateinit var asHexMethod: Method

    var reflectionAvailable: Boolean

    /**
     * If a lookup fails, the fields after it stay unset, so reading them without checking
     * reflectionAvailable throws UninitializedPropertyAccessException.
     */
    init {
        try {
            val classSpan: Class<*> = Class.forName("io.opentelemetry.api.trace.Span")
            currentSpanMethod = classSpan.getDeclaredMethod("current")
            getSpanContextMethod = classSpan.getDeclaredMethod("getSpanContext")

            val classSpanContext: Class<*> = Class.forName("io.opentelemetry.api.trace.SpanContext")
            isValidMethod = classSpanContext.getDeclaredMethod("isValid")

            getTraceIdMethod = classSpanContext.getDeclaredMethod("getTraceId")
            getSpanIdMethod = classSpanContext.getDeclaredMethod("getSpanId")
            getTraceFlagsMethod = classSpanContext.getDeclaredMethod("getTraceFlags")

            val classTraceFlags: Class<*> = Class.forName("io.opentelemetry.api.trace.TraceFlags")
            asHexMethod = classTraceFlags.getDeclaredMethod("asHex")

            reflectionAvailable = true
        } catch (ex: Exception) {
            // Both ClassNotFoundException and NoSuchMethodException end up here.
            reflectionAvailable = false
        }
    }
}
