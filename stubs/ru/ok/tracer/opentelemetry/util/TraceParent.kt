// Stand-in for OK Tracer's TraceParent (not served): the current OpenTelemetry span, read through the in-tree OpenTelemetryHelper when OpenTelemetry is present.
package ru.ok.tracer.opentelemetry.util

import ru.ok.tracer.crash.report.OpenTelemetryHelper

class TraceParent(val traceId: String, val spanId: String, val traceFlags: String) {
    companion object {
        fun current(): TraceParent? {
            if (!OpenTelemetryHelper.reflectionAvailable) return null
            return try {
                with(OpenTelemetryHelper) {
                    val context = getSpanContextMethod.invoke(currentSpanMethod.invoke(null))
                    if (isValidMethod.invoke(context) != true) return null
                    TraceParent(
                        getTraceIdMethod.invoke(context) as String,
                        getSpanIdMethod.invoke(context) as String,
                        asHexMethod.invoke(getTraceFlagsMethod.invoke(context)) as String,
                    )
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
