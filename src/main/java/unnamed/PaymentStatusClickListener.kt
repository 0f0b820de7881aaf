/*
 * A click listener whose caseId selects one of the payment-status fragment's dialog actions. Most
 * branches hide the dialog and then finish, cancel or close the transaction through the view
 * model, or leave the payment screen. One branch validates a phone, name and email form before
 * saving the email and passing the values on to a follow-up runnable.
 */
package unnamed

import android.text.format.DateFormat
import android.view.View

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.PaymentStatusFeedbackCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import java.util.Date

class PaymentStatusClickListener(
    @JvmField val fragment: PaymentStatusFragment,
    @JvmField val caseId: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            // Pending change-data requests with a write already started show a delay message
            // instead of finishing; in every other case the transaction is finished.
            0 -> {
                fragment.onDialogAction()
                fragment.hideDialog()
                fragment.apply {
                    if (troikaSDK.transaction().sessionStatus.changeDataRequests.isNotEmpty()) {
                        if (viewModel.isWriteStarted()) {
                            showResultMessage(getRemoteConfigText("write_ticket_user_delay_write_started", false))
                        } else {
                            viewModel.finishTransaction()
                        }
                    } else {
                        viewModel.finishTransaction()
                    }
                }
            }
            1 -> fragment.apply {
                onDialogAction()
                hideDialog()
                showCancelConfirmation(cancel = true)
            }
            2 -> fragment.apply {
                onDialogAction()
                hideDialog()
                viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            3 -> fragment.apply {
                hideDialog()
                viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            // Cases 4 and 5 share one action.
            4, 5 -> fragment.closeScreen()
            6 -> fragment.hideDialog()
            7 -> fragment.apply {
                // Cancels the pending task before the reference is cleared, then stops the waiting
                // state.
                PaymentStatusFragment.cancelPendingTask(pendingTask)
                hideDialog()
                pendingTask = null
                stopWaiting()
            }
            8 -> fragment.apply {
                // The session is finished only if it is still open, but the payment is exited
                // either way and the dialog event is cleared.
                if (!troikaSDK.isFinished) {
                    troikaSDK.finishSession()
                    hideDialog()
                }
                exitPayment(cancel = false)
                viewModel.dialogEvent.setValue(null)
            }
            9 -> fragment.apply {
                hideDialog()
                viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
                viewModel.dialogEvent.setValue(null)
            }
            10 -> fragment.apply {
                hideDialog()
                // The blank page is loaded only while the fragment is attached, since
                // requireBinding needs the view.
                if (isAdded) requireBinding().webView.loadUrl("about:blank")
                exitPayment(cancel = false)
            }
            11 -> fragment.apply {
                hideDialog()
                viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            12 -> fragment.apply {
                hideDialog()
                viewModel.finishTransaction()
            }
            13 -> {
                fragment.apply {
                    if (isAdded) {
                        // Throws if the cancel-confirmation binding has not been set.
                        val binding = cancelConfirmBinding!!
                        val paymentStatusTask = PaymentStatusTask(this, 0)
                        val emailInput = binding.emailInput
                        val nameInput = binding.nameInput
                        val phoneInput = binding.phoneInput

                        val email = emailInput.text?.toString() ?: ""
                        val phone = phoneInput.text?.toString() ?: ""
                        val name = nameInput.text?.toString() ?: ""

                        // Separators are stripped from the phone and its pattern before comparing them
                        var phoneDigits = Regex("[-\\[\\]^/,':. !><~@#$%+=?|\"\\\\()]+").replace(phone, "")
                        var patternDigits = Regex("[-\\[\\]^/,':. !><~@#$%+=?|\"\\\\()]+").replace(phonePattern, "")

                        // "+7 (912) 345-67-89" strips to "79123456789", which has 11 characters
                        // and passes; the raw text may only hold digits, spaces, parentheses, plus
                        // and minus.
                        var isCorrectPhone = phoneDigits.length == 11 && Regex("[0-9 ()+-]+").matches(phone)
                        // An empty pattern skips the comparison, so any well-formed 11-digit phone
                        // passes.
                        if (isCorrectPhone && patternDigits.isNotEmpty()) {
                            // Both strings are cut to the shorter length, keeping their right
                            // ends: a 10-character pattern against "79123456789" compares with
                            // "9123456789".
                            if (patternDigits.length != phoneDigits.length) {
                                val length = minOf(patternDigits.length, phoneDigits.length)
                                patternDigits = patternDigits.substring(patternDigits.length - length)
                                phoneDigits = phoneDigits.substring(phoneDigits.length - length)
                            }
                            // '*' on either side matches any character
                            for (index in patternDigits.indices) {
                                val patternChar = patternDigits[index]
                                val phoneChar = phoneDigits[index]
                                if (patternChar != phoneChar && patternChar != '*' && phoneChar != '*') {
                                    isCorrectPhone = false
                                    break
                                }
                            }
                        }
                        if (!isCorrectPhone) {
                            // The error text is formatted with the expected pattern.
                            phoneInput.error = formatRemoteText("phone_error", phonePattern)
                        }

                        // Accepts only Latin and Cyrillic letters, including the two forms of
                        // Cyrillic yo, and spaces; digits or hyphens fail.
                        val isNameValidated = name.isNotEmpty() &&
                                Regex("[a-zA-Z\u0430-\u044f\u0451\u0410-\u042f\u0401 ]+").matches(name)
                        if (!isNameValidated) {
                            nameInput.error = getRemoteConfigText("name_error", false)
                        }

                        // All three fields are checked before their results are combined, so each
                        // invalid field shows its own error at once.
                        emailInput.validate()
                        if (isCorrectPhone && isNameValidated && emailInput.isValid()) {
                            // Leading and trailing characters up to space are trimmed from the
                            // email; the runnable carries the name, phone and status task for the
                            // next step.
                            troikaSDK.savePreference(
                                PreferenceHelper.PreferencesKeys.emailKey,
                                email.trim { it <= ' ' },
                                SwitchRunnable2(14, this, name, phone, paymentStatusTask)
                            )
                        }
                    }
                }
            }
            14 -> fragment.apply {
                hideDialog()
                cancelProcessing()
            }
            15 -> fragment.apply {
                hideDialog()
                showAlert(descriptionKey = "troika_payment_details_write_alert_message_new", cancel = true)
            }
            16 -> fragment.apply {
                hideDialog()
                closeScreen()
                showAlert(descriptionKey = "troika_payment_details_write_alert_message_new", cancel = true)
            }
            // Closes the unpaid transaction, then sends a top-up feedback message with the stored
            // contacts, using a fixed placeholder when no phone is saved.
            17 -> fragment.apply {
                hideDialog()
                viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
                val phone = DBHelper.uiPreferences.userPhone.ifEmpty { "troika_user" }
                val email = DBHelper.uiPreferences.userEmail
                // One Date supplies both the day and time parts, so they refer to the same
                // instant, and the callback gets that same date.
                val date = Date()
                val supportMessage = formatRemoteText(
                    "troika_app_feedback_type_top_up_message",
                    DateFormat.format("ddMMyyyy", date),
                    DateFormat.format("HHmm", date),
                    troikaSDK.cardNumber
                ).trim { it <= ' ' }

                troikaSDK.createFeedback(
                    supportMessage, phone, email, FeedbackType.top_up,
                    PaymentStatusFeedbackCallback(
                        date, supportMessage, this, phone, email
                    )
                )
            }
            else -> fragment.apply {
                // Any caseId outside 0 to 17 finishes the transaction.
                hideDialog()
                viewModel.finishTransaction()
            }
        }
    }
}
