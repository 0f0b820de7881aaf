package unnamed

import android.text.format.DateFormat
import android.view.View

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.`PaymentStatusFragment$showInfoMessage$4$feedbackCallback$1`
import by.sydetro.android.troika.troikasdk.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import java.util.Date

class PaymentStatusClickListener(
    @JvmField val fragment: PaymentStatusFragment,
    @JvmField val caseId: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> {
                fragment.onDialogAction()
                fragment.messageDialog().hide()
                fragment.apply {
                    // The transaction finishes unless a recorded attempt exists under delayed
                    // write, in which case only a message is shown.
                    if (dbHelper().transactionCount() > 0 &&
                        dbHelper().paymentData().statusBody.changeData.any { it.getRecordAttempt() }) {
                        if (dbHelper().isDelayedWrite()) {
                            showMessage(localizedString("write_ticket_user_delay_write_started", false))
                        } else {
                            viewModel().finishTransaction(context = null)
                        }
                    } else {
                        viewModel().finishTransaction(context = null)
                    }
                }
            }
            1 -> fragment.apply {
                onDialogAction()
                messageDialog().hide()
                showCancelConfirmation(cancel = true)
            }
            2 -> fragment.apply {
                onDialogAction()
                messageDialog().hide()
                viewModel().closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            3 -> fragment.apply {
                messageDialog().hide()
                viewModel().closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            4, 5 -> fragment.closeScreen()
            6 -> fragment.messageDialog().hide()
            7 -> fragment.apply {
                PaymentStatusFragment.cancelPendingTask(pendingTask)
                messageDialog().hide()
                pendingTask = null
                stopWaiting()
            }
            8 -> fragment.apply {
                // The reset runs once, and the dialog is hidden only on that call. The payment
                // exits and the dialog event is cleared every time.
                if (!dbHelper().isReset()) {
                    dbHelper().reset()
                    messageDialog().hide()
                }
                exitPayment(cancel = false)
                viewModel().dialogEvent.setValue(null)
            }
            9 -> fragment.apply {
                messageDialog().hide()
                viewModel().closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
                viewModel().dialogEvent.setValue(null)
            }
            10 -> fragment.apply {
                messageDialog().hide()
                // The web view is touched only while the fragment is attached.
                if (isAdded) binding().webView.loadUrl("about:blank")
                exitPayment(cancel = false)
            }
            11 -> fragment.apply {
                messageDialog().hide()
                viewModel().closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
            }
            12 -> fragment.apply {
                messageDialog().hide()
                viewModel().finishTransaction(context = null)
            }
            13 -> {
                fragment.apply {
                    if (isAdded) {
                        // The cancel-confirmation binding must exist whenever the fragment is
                        // added.
                        val binding = cancelConfirmBinding!!
                        val paymentStatusTask = PaymentStatusTask(this, 0)
                        val emailInput = binding.emailInput
                        val nameInput = binding.nameInput
                        val phoneInput = binding.phoneInput

                        val email = emailInput.text?.toString() ?: ""
                        val phone = phoneInput.text?.toString() ?: ""
                        val name = nameInput.text?.toString() ?: ""

                        // Separators are stripped from the phone and its pattern before comparing them
                        var phoneDigits = Regex("[-\\[\\]^/,':. !><~@#$%+=?|\"\\\\()]+").e(phone, "")
                        // The phone must have 11 characters after separators are stripped. An
                        // empty pattern skips the comparison.
                        var patternDigits = Regex("[-\\[\\]^/,':. !><~@#$%+=?|\"\\\\()]+").e(paymentState().phonePattern, "")

                        var isCorrectPhone = phoneDigits.length == 11 && Regex("[0-9 ()+-]+").d(phone)
                        if (isCorrectPhone && patternDigits.isNotEmpty()) {
                            // Only the trailing characters are compared when the lengths differ.
                            // For phone "79161234567" and pattern "***4567", only "1234567" is
                            // checked against it.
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
                            phoneInput.error = stringWithValue("phone_error", paymentState().phonePattern)
                        }

                        // The name must be non-empty and match a pattern of Latin or Cyrillic
                        // letters and spaces.
                        val isNameValidated = name.isNotEmpty() &&
                                Regex("[a-zA-Z\u0430-\u044f\u0451\u0410-\u042f\u0401 ]+").d(name)
                        if (!isNameValidated) {
                            nameInput.error = localizedString("name_error", false)
                        }

                        // All three fields are validated so every error shows at once. Saving
                        // happens only when all three pass.
                        emailInput.validate()
                        if (isCorrectPhone && isNameValidated && emailInput.isValid()) {
                            dbHelper().savePreference(
                                PreferenceHelper.PreferencesKeys.emailKey,
                                email.trim { it <= ' ' },
                                MultiActionTask(14, this, name, phone, paymentStatusTask)
                            )
                        }
                    }
                }
            }
            14 -> fragment.apply {
                messageDialog().hide()
                cancelProcessing()
            }
            15 -> fragment.apply {
                messageDialog().hide()
                showAlert(descriptionKey = "troika_payment_details_write_alert_message_new", cancel = true)
            }
            16 -> fragment.apply {
                messageDialog().hide()
                // The screen is closed before the alert is shown.
                closeScreen()
                showAlert(descriptionKey = "troika_payment_details_write_alert_message_new", cancel = true)
            }
            17 -> fragment.apply {
                messageDialog().hide()
                viewModel().closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
                // The empty phone falls back to "troika_user". The email is sent as stored, even
                // when empty.
                val phone = DBHelper.currentUser.phone.ifEmpty { "troika_user" }
                val email = DBHelper.currentUser.email
                // Both the date and time parts come from one Date, so they describe the same
                // moment.
                val date = Date()
                val supportMessage = formattedString(
                    string_name = "troika_app_feedback_type_top_up_message",
                    args = arrayOf(
                        DateFormat.format("ddMMyyyy", date),
                        DateFormat.format("HHmm", date),
                        dbHelper().cardNumber()
                    )
                ).trim { it <= ' ' }

                dbHelper().sendSupportEmail(
                    supportMessage, phone, email, FeedbackType.TopUp,
                    `PaymentStatusFragment$showInfoMessage$4$feedbackCallback$1`(
                        date, supportMessage, this, phone, email
                    )
                )
            }
            else -> fragment.apply {
                messageDialog().hide()
                viewModel().finishTransaction(context = null)
            }
        }
    }
}
