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
            if(fragment.dbHelper().isProgressVisible())
            {
                fragment.mainActivity().hideProgress()
            }
            fragment.dbHelper().setPreference(PreferenceHelper.PreferencesKeys.delayCountKey,
                DBHelper.session.delayCount + 1, null)
            if(fragment.getConfigValue("delay_on_write_ticket_timeout", false).toBoolean())
            {
                fragment.paymentViewModel().postError(TimeOutException(fragment.getLocalizedString("payed_ticket_time_out_new",fragment.dbHelper().currentLanguage())))
            }
            else
            {
                fragment.showTimeoutMessage(fragment.getLocalizedString("payed_ticket_time_out_new",fragment.dbHelper().currentLanguage()))
            }
            fragment.dbHelper().resetOrder()
        }
        catch(t: Throwable)
        {
            Timber.Forest.e(t)
            fragment.setWriteTicketTimerVisible(false)
        }
    }
}
