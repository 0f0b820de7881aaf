// Stand-in for OK Tracer's logger delegate (not served): Tracer's own messages go to the Android log.
package ru.ok.tracer.utils

import android.util.Log

interface TracerLoggerDelegate {
    fun error(message: String, throwable: Throwable?) {
        Log.e("Tracer", message, throwable)
    }
}

