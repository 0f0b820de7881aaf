/*
 * Handles focus changes for three kinds of input, chosen by kind, and casts the second and third
 * constructor arguments to the types each kind needs. Kind 0 opens a 24-hour time picker when its
 * field gains focus. Kind 1 rewrites an expiry date when focus leaves and sets the payment card
 * fragment's expiryDateInvalid flag. Any other kind saves a valid e-mail address on focus loss and
 * shows or hides a button based on isAdminEmail.
 */
package unnamed

import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button

import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.generic.views.EMailEditText
import by.sydetro.android.troika.app.utils.UtilityCommon

import com.braintreepayments.cardform.view.ExpirationDateEditText
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat

import java.util.Calendar

class FocusChangeHandler(private val kind: Int, private val forwardedCall: Any?, private val t: Any?) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val fragment = forwardedCall as FeedbackNewFragment
                val triggeredAtTime = t as Calendar

                // Only gaining focus opens the picker; losing focus does nothing in this kind.
                if (hasFocus) {
                    fragment.newBinding.etTime.isEnabled = false
                    // The picker starts at the calendar's hour and minute, in clock input mode.
                    // Its button labels come from getRemoteConfigText.
                    val picker = MaterialTimePicker.Builder()
                            .setTimeFormat(TimeFormat.CLOCK_24H)
                            .setHour(triggeredAtTime.get(Calendar.HOUR_OF_DAY))
                            .setMinute(triggeredAtTime.get(Calendar.MINUTE))
                            .setTitleText("")
                            .setNegativeButtonText(fragment.getRemoteConfigText("cancel", false))
                            .setPositiveButtonText(fragment.getRemoteConfigText("ok", false))
                            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                            .build()

                    // showNow adds the dialog at once, and the listeners are attached right after.
                    // The positive-button listener gets the same Calendar.
                    picker.showNow(fragment.mainActivity.supportFragmentManager,
                        "materialTimePicker_tag")
                    picker.addOnCancelListener(FeedbackCancelListener(fragment, 0))
                    picker.addOnNegativeButtonClickListener(
                        FeedbackSendClickListener(
                            fragment,
                            0
                        )
                    )
                    picker.addOnPositiveButtonClickListener(
                        ClickDispatcher(
                            0,
                            fragment,
                            triggeredAtTime
                        )
                    )
                }
            }
            1 -> {
                val expirationDate = forwardedCall as ExpirationDateEditText
                val paymentCardFragment = t as PaymentCardFragment
                // realText is a snapshot taken before any rewrite, so every later test reads the
                // date as typed, not the rewritten text.
                if (!hasFocus) {
                    val text: Editable = expirationDate.text!!
                    val realText = text.toString()

                    // When a slashed date has four digits, the slash is replaced by 20: 12/25
                    // becomes 122025. A shorter one such as 1/25 stays as typed and is marked
                    // invalid below.
                    if(realText.contains("/") && realText.replace("/", "").length >= 4) {
                        val fixedStr = realText.replace("/", "20")
                        val builder = SpannableStringBuilder(fixedStr)
                        // Replaces the whole content of the existing Editable in place, instead of
                        // setting a new one on the view.
                        text.replace(0, text.length, builder, 0, builder.length)
                        paymentCardFragment.expiryDateInvalid = false
                    }
                    if(realText.length >= 2) {
                        // Four digits with no slash and a month up to 12 get 20 inserted after the
                        // month: 1225 becomes 122025. 1325 stays as typed and the check below
                        // marks it invalid.
                        if(realText.length == 4 && !realText.contains("/")) {
                            val month = realText.substring(0, 2)
                            if (Integer.parseInt(month) <= 12) {
                                val year = realText.substring(2)
                                val fixedStr = month + "20" + year
                                val builder = SpannableStringBuilder(fixedStr)
                                text.replace(0, text.length, builder, 0, builder.length)
                                paymentCardFragment.expiryDateInvalid = false
                            }
                        }
                        // Fewer than four digits, or a leading month above 12, marks the date
                        // invalid. Text shorter than two characters is left unchecked.
                        if(realText.replace("/", "").length < 4 || Integer.parseInt(realText.substring(0, 2)) > 12) {
                            paymentCardFragment.expiryDateInvalid = true
                        }
                    }
                }
            }
            else -> {
                val fragment = forwardedCall as SettingsFragment
                val deleteOrAdd = t as Button
                if (!hasFocus) {
                    // The view that lost focus is the e-mail field itself; the constructor's
                    // button is the one shown or hidden.
                    val view = v as EMailEditText
                    val emailStr = view.text.toString()

                    // An empty or invalid address is ignored, so the stored e-mail and the
                    // button's visibility stay as they were.
                    if (emailStr.isNotEmpty() && view.isValid()) {
                        fragment.setEMail(emailStr)
                        deleteOrAdd.setVisible(UtilityCommon.isAdminEmail(emailStr))
                    }
                }
            }
        }
    }
}
