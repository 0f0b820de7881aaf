/*
 * Runs a one-second countdown that, while the fragment is attached, shows elapsed time as text and
 * as progress-bar fill.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer

import by.sydetro.android.troika.app.utils.UtilityCommon

internal class AskNewTicketTimer(val fragment: PaymentStatusFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000)
{
    override fun onTick(millisUntilFinished: Long)
    {
        if(fragment.isAdded)
        {
            // With a max of 60000 and 45000 ms left, elapsed is 15000.
            val elapsed = fragment.requireBinding().progressBar.max - millisUntilFinished
            fragment.requireBinding().timerText.text = UtilityCommon.formatTime(elapsed)
            fragment.requireBinding().progressBar.progress = elapsed.toInt()
        }
    }

    override fun onFinish()
    {

    }
}
