package unnamed

import android.text.format.DateFormat
import android.widget.ArrayAdapter
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.ShowFeedbackDateWatcher
import by.sydetro.android.troika.app.feedback.send.ShowFeedbackTimeWatcher
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.troikasdk.DBHelper
import com.google.common.primitives.Ints
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date

/**
 * p1 is a MutableList<String> for type 0 and a Long millisecond date for any other type. Any other
 * shape throws ClassCastException.
 */
class FeedbackFormCallback(private val feedbackFragment: FeedbackNewFragment, private val type: Int) : Function1<Any?,Unit>{
        override fun invoke(p1: Any?) {
            when (type) {
                0 -> {
                    val feedbackInfo = p1 as MutableList<String>
                    // The list is changed in place, and the card-number label becomes the first
                    // spinner entry.
                    feedbackInfo.add(0, feedbackFragment.getRemoteConfigText("troika_app_feedback_card_number", false))
                    // Views are filled only while attached, since requireContext throws once the
                    // fragment is detached.
                    if (feedbackFragment.isAdded) {
                        feedbackFragment.binding.emailInput.setText(DBHelper.settings.feedbackEmail)
                        feedbackFragment.binding.phoneInput.setText(DBHelper.settings.feedbackPhone)
                        feedbackFragment.mAdapter = ArrayAdapter(
                            feedbackFragment.requireContext(),
                            2131558602,
                            R.id.tv_spinnerText,
                            feedbackInfo
                        )
                        feedbackFragment.mAdapter.setDropDownViewResource(2131558603)
                        feedbackFragment.binding.spinner.adapter = feedbackFragment.mAdapter
                        // Picks index 1 when there are at least two entries. With only the
                        // inserted label, lastIndex is 0, so 0 is chosen.
                        feedbackFragment.binding.spinner.setSelection(Ints.min(feedbackInfo.lastIndex, 1))
                        val date = Date()
                        val datePattern = feedbackFragment.getRemoteConfigText("troika_app_feedback_top_up_date_format", false)
                        val showFeedbackDateWatcher = ShowFeedbackDateWatcher(feedbackFragment,datePattern)
                        // The watcher is attached before setText, so it also sees the initial
                        // value: today's date as ddMMyyyy digits.
                        feedbackFragment.binding.dateInput.addTextChangedListener(showFeedbackDateWatcher)
                        feedbackFragment.binding.dateInput.setText(
                            DateFormat.format("ddMMyyyy", date)
                        )
                        val timePattern = feedbackFragment.getRemoteConfigText("troika_app_feedback_top_up_time_format", false)
                        feedbackFragment.binding.timeInput.addTextChangedListener(ShowFeedbackTimeWatcher(feedbackFragment,timePattern))
                        feedbackFragment.binding.timeInput.setText(DateFormat.format("HHmm", date))
                        // The permission is requested only when no saved email filled the field.
                        if (feedbackFragment.binding.emailInput.text.toString().isEmpty())
                            PermissionUtils.request(feedbackFragment)
                        feedbackFragment.binding.sendButton.text =
                            feedbackFragment.getRemoteConfigText("feedback_button_send", true)
                        feedbackFragment.binding.sendButton.setOnClickListener(FeedbackSendClickListener(feedbackFragment,1))
                    }
                    if (feedbackFragment.isAdded)
                        feedbackFragment.binding.sendButton.setVisible(true)
                }
                else -> {
                    val selectedDate = p1 as Long
                    val format: Format = SimpleDateFormat(
                        feedbackFragment.getRemoteConfigText("date_format", false),
                        feedbackFragment.locale
                    )
                    // The picked date is shown, the field is enabled, and focus moves on to the
                    // time input.
                    feedbackFragment.binding.dateInput.setText(format.format(selectedDate))
                    feedbackFragment.binding.dateInput.isEnabled = true
                    feedbackFragment.binding.timeInput.requestFocus()
                }
            }
    }
}
