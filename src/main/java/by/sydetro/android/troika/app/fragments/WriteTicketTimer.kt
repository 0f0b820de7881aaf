/*
 * Counts down the time left to write a ticket. Each second it shows the remaining time on
 * timerView and stores it in writeTicketMillisLeft. On finish it hides progress, increments the
 * stored delay count, reports the timeout and clears the order. A remote config flag decides
 * whether the timeout is reported as a write error or as a timeout message.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer
import android.widget.TextView

import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import timber.log.Timber

class WriteTicketTimer(val timerView: TextView, val fragment: PaymentStatusFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000)
{
    override fun onTick(millisUntilFinished: Long)
    {
        timerView.setText(UtilityCommon.formatTime(millisUntilFinished))
        fragment.writeTicketMillisLeft = millisUntilFinished
    }

    override fun onFinish()
    {
        try
        {
            fragment.hideProgress()
            fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.delayCountKey,
                DBHelper.uiPreferences.delayCount + 1, null)
            // toBoolean returns true only for the text "true" in any letter case; any other value
            // shows the timeout message.
            if(fragment.getRemoteConfigText("delay_on_write_ticket_timeout", false).toBoolean())
            {
                fragment.viewModel.handleWriteError(TimeOutException(fragment.getLocalizedText("payed_ticket_time_out_new")), null)
            }
            else
            {
                fragment.showTimeoutMessage(fragment.getLocalizedText("payed_ticket_time_out_new"))
            }
            fragment.troikaSDK.clearOrder()
        }
        catch(t: Throwable)
        {
            // On any failure the error is logged and the timer view is hidden.
            Timber.e(t)
            fragment.setWriteTicketTimerVisible(false)
        }
    }
}
