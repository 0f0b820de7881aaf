/*
 * Counts down from the fragment's progress maximum in one-second ticks, writing the elapsed time
 * to the timer text and the progress bar and keeping the fragment's timerRunning flag current.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer
import by.sydetro.android.troika.app.utils.UtilityCommon

class LoadingIndicatorTimer(private val fragment: TroikaPurseFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        fragment.timerRunning = false
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.run {
            if (!isAdded)
                return
            timerRunning = true
            // Elapsed time is the maximum minus the time remaining: a maximum of 30000 with 28000
            // left gives 2000.
            val elapsedMillis = binding!!.progress.max.toLong() - millisUntilFinished
            binding!!.timerText.text = UtilityCommon.formatTime(elapsedMillis)
            binding!!.progress.progress = elapsedMillis.toInt()
        }
    }
}
