/*
 * Runs on the timer thread only to hand job to timerOwner's main-thread executor, so the job
 * itself runs there.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.TimerTask
import timber.log.Timber

class StartTimerTask(val timerOwner: Timers, private val job: Runnable) : TimerTask() {

    override fun run() {
        Timber.tag("troikaTimer").d("executing job for timer ${Utility.getCurrentThreadName()}")

        timerOwner.appExecutors.mainThread.execute(job)
    }
}
