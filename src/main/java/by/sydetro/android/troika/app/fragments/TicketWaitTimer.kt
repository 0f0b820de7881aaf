/*
 * Shows the elapsed waiting time in one-second ticks by filling the progress bar and the timer
 * text. Finishing does nothing.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer
import by.sydetro.android.troika.app.utils.UtilityCommon
import java.util.concurrent.TimeUnit

class TicketWaitTimer(private val fragment: PaymentStatusFragment, timerMs:Long):
    CountDownTimer(timerMs, TimeUnit.SECONDS.toMillis(1)){
    override fun onFinish() {}

    override fun onTick(millisUntilFinished: Long) {
        if (!fragment.isAdded) return
        // progressBar.max serves as the total in milliseconds. With max 60000 and 45000 left,
        // elapsed is 15000 for both the text and the bar.
        val elapsed = fragment.requireBinding().progressBar.max - millisUntilFinished
        fragment.requireBinding().timerText.text = UtilityCommon.formatTime(elapsed)
        fragment.requireBinding().progressBar.progress = elapsed.toInt()
    }
}
