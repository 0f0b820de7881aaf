/*
 * Keeps a wall-clock offset: current epoch nanoseconds minus elapsed-realtime nanoseconds, taken
 * at load.
 */
package ru.ok.tracer.base.time

import android.os.SystemClock
import java.util.concurrent.TimeUnit

internal object PrecisionClock {

    private val EPOCH_NANOS: Long = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis()) -
            SystemClock.elapsedRealtimeNanos()
}
