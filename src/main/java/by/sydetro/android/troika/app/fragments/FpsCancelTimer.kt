package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UtilityCommon
import unnamed.PaymentStatusCallback
import unnamed.TaskRunnable
import java.util.concurrent.TimeUnit

/**
 * Ticks once a second, showing the remaining time and polling through the SDK. When the timer
 * finishes, the order status is checked once more.
 */
class FpsCancelTimer(private val fragment: PaymentStatusFragment, timerMs:Long):
    CountDownTimer(timerMs, TimeUnit.SECONDS.toMillis(1)){
    override fun onFinish() {
        fragment.troikaSdk().getOrderStatus(CheckOrderStatusCallback(fragment,true), false)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Ticks can arrive after the fragment is detached, so they stop here before its views are
        // touched.
        if (!fragment.isAdded) return

        fragment.dialogBinding!!.hintText.text = fragment.getLocalizedString("fps_wait_for_cancel_text", UtilityCommon.formatTime(millisUntilFinished))
        setVisible(fragment.dialogBinding!!.hintText, true)
        setVisible(fragment.dialogBinding!!.loadingBar, true)

        fragment.troikaSdk().checkServerAndRunCoroutine("startFPSCancelTimer",
            false,
            true,
            false,
            TaskRunnable(27),
            PaymentStatusCallback(fragment, 2),
            true)
    }
}
