/*
 * Ends a feedback send. On success or error it first cancels the countdown timer, so the timer's
 * timeout error can no longer fire, then hands the response or exception to a runnable run on the
 * UI thread. The line separator and string builder go only to the success runnable.
 */
package by.sydetro.android.troika.app.feedback.send

import android.os.CountDownTimer
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import unnamed.SwitchRunnable2
import unnamed.TypedTaskRunnable

class FeedbackSendCallback(
    private val timer: CountDownTimer?,
    private val fragment: FeedbackNewFragment,
    private val lineSeparator: String,
    private val stringBuilder: StringBuilder,
): SDKService.FeedbackCallback<FeedbackResponse<Any>> {

    override fun onSuccess(response: FeedbackResponse<Any>) {
        timer?.cancel()
        fragment.mainActivity.runOnUiThread(SwitchRunnable2(2, fragment, response, lineSeparator, stringBuilder))
    }

    override fun onError(e: Exception) {
        timer?.cancel()
        fragment.mainActivity.runOnUiThread(TypedTaskRunnable(28, fragment, e))
    }
}
