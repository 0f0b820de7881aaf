/*
 * Waits out a deadline for the FPS result. On expiry it clears the fragment's fpsCheckTimer and,
 * if fpsResult is still null, shows the cancel status.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer

 class FpsCheckPaymentTimer(private val fragment: PaymentStatusFragment,
                                   millisInFuture: Long) : CountDownTimer(millisInFuture, 1000)
{
    override fun onTick(millisUntilFinished: Long)
    {
    }

    override fun onFinish()
    {
        fragment.fpsCheckTimer = null
        if(fragment.fpsResult == null)
        {
            fragment.showCancelStatus("write_ticket_user_want_to_cancel")
        }
    }
}
