/*
 * Runs a countdown that reports a ticket timeout to the host activity, and shows the remote-config
 * alerts around writing a ticket. The timer starts only after the info alert is shown. Showing the
 * write-ticket alert or pausing the fragment cancels it, so a timeout fires only while the info
 * alert is the last one shown.
 */
package by.sydetro.android.troika.app.logger

import android.os.CountDownTimer
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TimerType

open class ConfirmInfoFragment : LoggerFragment() {

    /**
     * Runs 250 ms shorter than the unwritten-ticket duration and ticks every second; only onFinish
     * acts.
     */
    private val confirmInfoCountDownTimer: CountDownTimer = object : CountDownTimer(
        TimerType.getUnwrittenTicketTimer.duration.minus(250), 1000
    ) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            mainActivity.onTicketTimeOut()
        }
    }

    fun cancelTimer() = confirmInfoCountDownTimer.cancel()

    /**
     * Both callbacks re-run onSuccessWriteTicket with the same model, so either choice retries the
     * write.
     */
    fun showWriteTicketAlert(
        additionalInfo: String,
        amount: Int,
        troikaViewModel: TroikaViewModel,
        onSuccessWriteTicket: Function1<TroikaViewModel, Unit>
    ) {
        if (!isAdded) return
        cancelTimer()
        mainActivity.showAlertDialog(
            getRemoteConfigText("get_ticket_time_out_title", false),
            null,
            additionalInfo,
            getRemoteHtml("once_more_get_ticket", false),
            { _, _ ->
                onSuccessWriteTicket(
                    troikaViewModel
                )
            },
            getRemoteHtml("troika_payment_details_write_alert_cancel", false),
            if (amount < DBHelper.libPreferences.minPrice) {
                null
            } else {
                { _, _ ->
                    onSuccessWriteTicket(
                        troikaViewModel
                    )
                }
            },
            null, null, android.R.drawable.ic_dialog_alert
        )
    }

    /**
     * The title key depends on res, and res itself is the body key; e.g. "troika_card_restore"
     * gives the "troika_card_restore_title" title.
     */
    fun showInfoAlert(res: String) {
        if (!isAdded) return
        mainActivity.showAlertDialog(
            getRemoteConfigText(
                when(res){
                    "write_ticket_user_cancel" -> "troika_user_cancel_title"
                    "troika_card_restore" -> "troika_card_restore_title"
                    else -> "troika_app_info"
                }, false
            ),
            null,
            getRemoteHtml(res, false),
            null,
            null,
            null, null, null, null, android.R.drawable.ic_dialog_alert
        )
        // Starting after the dialog means the countdown measures time since this alert appeared.
        confirmInfoCountDownTimer.start()
    }

    override fun onPause() {
        super.onPause()
        cancelTimer()
    }
}
