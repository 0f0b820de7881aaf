/*
 * Abstract base Application for the tracer interfaces; system info is always an empty map, which
 * subclasses cannot override.
 */
package ru.ok.tracer

import android.app.Application

abstract class TracerApplication : Application(),
    HasTracerConfiguration,
    HasTracerSystemInfo,
    HasTracerLogger {

    final override fun getSystemInfo(): Map<String, String> {
        return emptyMap()
    }

}
