/*
 * Counts down in one-second steps while a fast payment cancellation is awaited. Each tick shows
 * the remaining time in the fragment's dialog hint, shows the loading bar and runs a server check.
 * When the countdown ends, the order status is requested through CheckOrderStatusCallback.
 */
package by.sydetro.android.troika.app.fragments

import android.os.CountDownTimer
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.SDKService
import timber.log.Timber
import java.util.concurrent.TimeUnit

class FpsCancelTimer(private val fragment: PaymentStatusFragment, timerMs:Long):
    CountDownTimer(timerMs, TimeUnit.SECONDS.toMillis(1)){
    override fun onFinish() {
        fragment.troikaSDK.getOrderStatus(CheckOrderStatusCallback(fragment,true), false)
    }

    override fun onTick(millisUntilFinished: Long) {
        // Ticks arriving after the fragment is detached are skipped before dialogBinding is
        // asserted non-null below.
        if (!fragment.isAdded) return

        fragment.dialogBinding!!.hintText.text = fragment.formatRemoteText("fps_wait_for_cancel_text", UtilityCommon.formatTime(millisUntilFinished))
        fragment.dialogBinding!!.hintText.setVisible(true)
        fragment.dialogBinding!!.loadingBar.setVisible(true)

        // This timer passes an empty success action and only logs errors from the check.
        fragment.troikaSDK.checkServerAndRun("startFPSCancelTimer",
            false,
            true,
            false,
            Runnable { },
            SDKService.Callback { Timber.e(it) },
            true)
    }
}
