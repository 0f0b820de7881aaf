/*
 * Counts down the wait for a feedback send in one-second ticks, writing the remaining time into
 * whichever TextView the shared reference holds at each tick, or nothing when it is null. Reaching
 * zero shows the send-error dialog unless the timer was cancelled first.
 */
package by.sydetro.android.troika.app.feedback.send

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.TextView
import by.sydetro.android.troika.app.utils.UtilityCommon
import kotlin.jvm.internal.Ref

class FeedbackSendCountDownTimer(
    private val textRef: Ref.ObjectRef<TextView?>,
    private val fragment: FeedbackNewFragment,
    millis: Long
) : CountDownTimer(millis, 1000L) {

    override fun onFinish() {
        FeedbackNewFragment.showError(fragment, fragment.getRemoteConfigText("troika_app_feedback_send_error", false))
    }

    @SuppressLint("SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        textRef.element?.apply { this.text = UtilityCommon.formatTime(millisUntilFinished) }
    }
}
