/*
 * Handles taps on the feedback form, and mode picks the action: mode 0 enables the time field,
 * mode 1 checks and sends the feedback, and any other mode enables the date field. A send reads
 * the name, email and message from the fragment's binding, and for some feedback types also the
 * date, time and ticket. Each failed check sets an error on its own field. When every check
 * passes, the name and email are saved to preferences and a progress dialog is shown. A countdown
 * timer then writes into that dialog's hint text, and the SDK's createFeedback runs with a
 * callback that holds the timer and the built message.
 */
package unnamed

import android.view.View
import android.widget.TextView
import by.sydetro.android.troika.app.databinding.DialogWriteWithTimerBinding
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackSendCallback
import by.sydetro.android.troika.app.feedback.send.FeedbackSendCountDownTimer
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import kotlin.jvm.internal.Ref
import timber.log.Timber

class FeedbackSendClickListener(val fragment: FeedbackNewFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> fragment.newBinding.etTime.isEnabled = true
            1 -> {
                // The button is locked before validation so a second tap cannot send twice; it is
                // unlocked again if validation fails or nothing is sent.
                fragment.newBinding.fabSend.apply { isEnabled = false; isClickable = false }
                Timber.d("send feedback + %s", fragment.newBinding.fabSend.isEnabled)
                // The builder starts with the user's own text, and lines for the feedback type are
                // added after a line separator. The whole string is what the SDK receives.
                val feedbackMessage = StringBuilder(fragment.newBinding.etMessage.text.toString())
                val lineSeparator = System.getProperty("line.separator")
                // UserName
                val userName = fragment.newBinding.etSurname.text.toString()
                // Email
                val eMail = fragment.newBinding.etEmail.text.toString()
                val feedbackError = fragment.getRemoteConfigText(
                    "troika_app_feedback_valid_error",
                    false
                )
                // The checks do not stop at the first failure, so every invalid field gets its
                // error from one tap. This flag then decides at the end whether anything is sent.
                var errorsOccurred = false
                if (userName.isEmpty()) {
                    fragment.newBinding.etSurname.error = feedbackError
                    errorsOccurred = true
                }
                // An @ anywhere in the text is enough, so "a@" passes and "abc" fails.
                if (eMail.isEmpty() || !eMail.contains("@")) {
                    fragment.newBinding.etEmail.error = feedbackError
                    errorsOccurred = true
                }
                // branches by the ordinal of the feedback type
                when (fragment.feedbackType.ordinal) {
                    0 -> {
                        val selectedTicketValue = fragment.newBinding.sCardNumber.selectedItem?.toString() ?: ""
                        val dateText = fragment.newBinding.etDate.text.toString()
                        // The regex removes every non-digit, dots included, so the field fails
                        // when it holds no digits at all: "__.__" becomes "" and fails, while
                        // "12.05" becomes "1205" and passes.
                        if (dateText.replace(Regex("[^\\d.]|\\."), "").isEmpty()) {
                            fragment.newBinding.etDate.error = feedbackError
                            errorsOccurred = true
                        }
                        val timeText = fragment.newBinding.etTime.text.toString()
                        if (timeText.replace(Regex("[^\\d.]|\\."), "").isEmpty()) {
                            fragment.newBinding.etTime.error = feedbackError
                            errorsOccurred = true
                        }
                        feedbackMessage.append(lineSeparator)
                        // The top-up text is filled with the raw date, time and selected ticket.
                        // The ticket is empty when the spinner has no selection.
                        feedbackMessage.append(
                            fragment.formatRemoteText(
                                "troika_app_feedback_type_top_up_message",
                                dateText,
                                timeText,
                                selectedTicketValue
                            )
                        )
                    }
                    // This type unlocks the button and returns without sending and sets no error
                    // of its own, but errors already placed on the name or email fields stay
                    // visible.
                    6 -> {
                        fragment.newBinding.fabSend.apply { isEnabled = true; isClickable = true }
                        return
                    }
                    // Here the type's remote message is appended, but no length is required of
                    // what the user typed.
                    2 -> {
                        feedbackMessage.append(lineSeparator)
                        feedbackMessage.append(
                            fragment.getRemoteConfigText(
                                fragment.feedbackType.messageKey,
                                false
                            )
                        )
                    }
                    else -> {
                        feedbackMessage.append(lineSeparator)
                        feedbackMessage.append(
                            fragment.getRemoteConfigText(
                                fragment.feedbackType.messageKey,
                                false
                            )
                        )
                        // Both checks measure only what the user typed, not the separator and
                        // the appended remote text.
                        if (fragment.newBinding.etMessage.text.toString().isEmpty()) {
                            fragment.newBinding.etMessage.error = feedbackError
                            errorsOccurred = true
                        }
                        // An empty message also fails this check, so the too-small text replaces
                        // the error set just above. A 14-character message fails and a
                        // 15-character one passes.
                        if (fragment.newBinding.etMessage.text.toString().length < 15) {
                            fragment.newBinding.etMessage.error = fragment.getRemoteConfigText(
                                "troika_app_feedback_message_too_small",
                                false
                            )
                            errorsOccurred = true
                        }
                    }

                }
                if (errorsOccurred) {
                    fragment.newBinding.fabSend.apply { isEnabled = true; isClickable = true }
                } else {
                    // The stored email is trimmed, but the untrimmed value is passed to the SDK.
                    // When editStored returns null, nothing is written.
                    DBHelper.prefs.editStored()?.putString(PreferenceHelper.PreferencesKeys.emailKey.name, eMail.trim())?.apply()
                    DBHelper.prefs.editStored()?.putString(PreferenceHelper.PreferencesKeys.userNameKey.name, userName)?.apply()
                    val hintTextRef = Ref.ObjectRef<TextView?>()
                    // The root is detached from any parent before it goes to showAlertDialog, and
                    // the buttons, ticket details and container are hidden while sending.
                    val logBinding = DialogWriteWithTimerBinding.inflate(fragment.layoutInflater).apply {
                        LoggerCommonFragment.detachFromParent(root)
                        buttonsLayout.setVisible(false)
                        ticketDetails.root.setVisible(false)
                        dialogContainer.setVisible(false)
                    }
                    hintTextRef.element = logBinding.hintText
                    fragment.mainActivity.showAlertDialog(
                        fragment.getRemoteConfigText(
                            "troika_feedback_send",
                            true
                        ),
                        logBinding.root, null, null, null, null, null, null, null,
                        android.R.drawable.ic_dialog_alert
                    )
                    // The timer is started before createFeedback so that the callback is given the
                    // running timer. Its length comes from the library's HTTP timeout.
                    val countDownTimer = FeedbackSendCountDownTimer(hintTextRef, fragment, DBHelper.libPreferences.httpTimeout).start()
                    // The callback gets the same builder instance that produced the text that was
                    // sent.
                    fragment.troikaSDK.createFeedback(feedbackMessage.toString(), userName, eMail, fragment.feedbackType.sdkType, FeedbackSendCallback(
                            countDownTimer, fragment, lineSeparator, feedbackMessage)
                    )
                }
            } else -> fragment.newBinding.etDate.isEnabled = true
        }
    }
}
