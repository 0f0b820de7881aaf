/*
 * Keeps at most one Timer per TimerType in a concurrent map and cancels them on request.
 * cancelTimer with a type whose value is empty cancels and clears every timer; any other type goes
 * to removeTimer.
 */
package by.sydetro.android.troika.troikasdk

import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class Timers(val appExecutors: AppExecutors) {

    val timers: ConcurrentHashMap<TimerType, Timer>

    init {
        this.timers = ConcurrentHashMap()
    }

    fun cancelTimer(timerName: TimerType) {
        Timber.tag("troikaTimer").d("cancel timer $timerName start")
        val timerType = timerName.value

        if (timerType.isEmpty()) {
            Timber.tag("troikaTimer").d("clear all timers $timerName")
            timers.values.forEach { it.cancel() }
            timers.clear()
        } else
            removeTimer(timerName)
    }

    /**
     * Cancels the timer before removing its entry; a type with no timer only logs.
     */
    fun removeTimer(type: TimerType) {
        Timber.tag("troikaTimer").d("remove timer $type start")
        val timer = timers.get(type)

        if (timer != null) {
            Timber.tag("troikaTimer").d("cancel timer $type")
            timer.cancel()
            Timber.tag("troikaTimer").d("remove timer $type")
            timers.remove(type)
        } else
            Timber.tag("troikaTimer").d("timer $type not existed")
    }
}
