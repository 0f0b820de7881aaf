/*
 * Fills the feedback form of a FeedbackNewFragment from an asynchronous result. Type 0 receives
 * the card list and sets up the card spinner, the date and time fields with their watchers, the
 * prefilled name and email, and the send button. Any other type writes a picked date into the date
 * field. In type 0, views are touched only while the fragment is added.
 */
package unnamed

import android.text.format.DateFormat
import android.widget.ArrayAdapter
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackDateTextWatcher
import by.sydetro.android.troika.app.feedback.send.FeedbackTimeTextWatcher
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.PermissionUtils
import by.sydetro.android.troika.troikasdk.DBHelper
import com.google.common.primitives.Ints
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Date

/**
 * value is a MutableList<String> for type 0 and a Long millisecond date for any other type. Any
 * other shape throws ClassCastException.
 */
class FeedbackFormCallback(private val feedbackFragment: FeedbackNewFragment, private val type: Int) : Function1<Any?,Unit>{
        override fun invoke(value: Any?) {
            when (type) {
                0 -> {
                    val feedbackInfo = value as MutableList<String>
                    // A remote-config text is inserted at index 0, so the passed cards start at
                    // index 1; the caller's list is changed in place.
                    feedbackInfo.add(0, feedbackFragment.getRemoteConfigText("troika_app_feedback_card_number", false))
                    if (feedbackFragment.isAdded) {
                        feedbackFragment.newBinding.etEmail.setText(DBHelper.uiPreferences.userEmail)
                        feedbackFragment.newBinding.etSurname.setText(DBHelper.uiPreferences.userName)
                        feedbackFragment.mAdapter = ArrayAdapter(
                            feedbackFragment.requireContext(),
                            R.layout.spinner_background,
                            R.id.tv_spinnerText,
                            feedbackInfo
                        )
                        feedbackFragment.mAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
                        feedbackFragment.newBinding.sCardNumber.adapter = feedbackFragment.mAdapter
                        // Selects the first passed card, or the inserted entry when no cards came:
                        // lastIndex 0 gives 0, and lastIndex 3 gives 1.
                        feedbackFragment.newBinding.sCardNumber.setSelection(Ints.min(feedbackInfo.lastIndex, 1))
                        val date = Date()
                        val datePattern = feedbackFragment.getRemoteConfigText("troika_app_feedback_top_up_date_format", false)
                        // The watchers are added before setText, so the initial values also pass
                        // through them.
                        val showFeedbackDateWatcher = FeedbackDateTextWatcher(feedbackFragment,datePattern)
                        feedbackFragment.newBinding.etDate.addTextChangedListener(showFeedbackDateWatcher)
                        // Eight digits for day, month and year, with no separators.
                        feedbackFragment.newBinding.etDate.setText(
                            DateFormat.format("ddMMyyyy", date)
                        )
                        val timePattern = feedbackFragment.getRemoteConfigText("troika_app_feedback_top_up_time_format", false)
                        feedbackFragment.newBinding.etTime.addTextChangedListener(FeedbackTimeTextWatcher(feedbackFragment,timePattern))
                        // Four digits for 24-hour hours and minutes, taken from the same Date as
                        // the date field.
                        feedbackFragment.newBinding.etTime.setText(DateFormat.format("HHmm", date))
                        // The account picker opens only if the saved email left the field empty.
                        if (feedbackFragment.newBinding.etEmail.text.toString().isEmpty())
                            PermissionUtils.launchAccountPicker(feedbackFragment)
                        feedbackFragment.newBinding.fabSend.text =
                            feedbackFragment.getRemoteConfigText("feedback_button_send", true)
                        feedbackFragment.newBinding.fabSend.setOnClickListener(FeedbackSendClickListener(feedbackFragment,1))
                    }
                    if (feedbackFragment.isAdded)
                        feedbackFragment.newBinding.fabSend.setVisible(true)
                }
                else -> {
                    // The millisecond value is formatted with the remote-config date_format
                    // pattern and the fragment's locale.
                    val selectedDate = value as Long
                    val format: Format = SimpleDateFormat(
                        feedbackFragment.getRemoteConfigText("date_format", false),
                        feedbackFragment.locale
                    )
                    feedbackFragment.newBinding.etDate.setText(format.format(selectedDate))
                    // The field is enabled and focus moves to the time field, so the time is
                    // entered next.
                    feedbackFragment.newBinding.etDate.isEnabled = true
                    feedbackFragment.newBinding.etTime.requestFocus()
                }
            }
    }
}
