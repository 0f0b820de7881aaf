/*
 * Reacts to focus changes for two fragments, chosen by type. Type 1 opens a date picker for the
 * feedback form's date field, and type 2 stores the payment e-mail; any other type does nothing.
 * param must be the fragment that matches type, because it is cast without a check.
 */
package unnamed

import android.view.View
import android.widget.EditText
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.generic.views.EMailEditText
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.search.SearchView

class FocusChangeHandler2: View.OnFocusChangeListener {
    val type: Int;
    val param: Any?;

    public constructor(param: Any?, type: Int) {
        this.type = type;
        this.param = param;
    }

    override fun onFocusChange(editText: View?, hasFocus: Boolean) {
        if (type == 1) {
            var feedbackNewFragment: FeedbackNewFragment = param as FeedbackNewFragment;

            if(hasFocus) {
                // Disabling the date field stops it from being edited while the picker is shown.
                feedbackNewFragment.newBinding.etDate.setEnabled(false);

                // The picker opens on today's date in UTC milliseconds and uses the calendar view
                // rather than text input.
                val datePickerBuilder: MaterialDatePicker.Builder<Long?> =
                    MaterialDatePicker.Builder.datePicker().setTitleText("")
                        .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                        .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR);
                val materialDatePicker: MaterialDatePicker<Long?> = datePickerBuilder.build();
                // showNow commits the fragment transaction at once, so the dialog is already
                // showing when the listeners below are attached.
                materialDatePicker.showNow(
                    feedbackNewFragment.requireActivity().getSupportFragmentManager(),
                    "materialDatePicker_tag"
                );

                materialDatePicker.addOnCancelListener(FeedbackCancelListener(feedbackNewFragment, 1));
                materialDatePicker.addOnNegativeButtonClickListener(FeedbackSendClickListener(feedbackNewFragment, 2));
                // The method reference passes the picker's selection straight to the callback's
                // invoke.
                materialDatePicker.addOnPositiveButtonClickListener(FeedbackFormCallback(feedbackNewFragment, 1)::invoke);
            }
        } else if (type == 2) {
            var paymentTypeFragment: PaymentTypeFragment = param as PaymentTypeFragment;

            // While no e-mail is saved, the field's text is stored on every focus change, whether
            // focus is gained or lost; the cast needs the view to be an EMailEditText.
            if (paymentTypeFragment.savedEmail.isEmpty()) {
                var textInput: EditText = editText as EMailEditText;
                paymentTypeFragment.updateEMail(textInput.text.toString());
            } else if (!paymentTypeFragment.savedEmail
                    .equals(paymentTypeFragment.currentEmail) && !hasFocus
            ) {
                // Once an e-mail is saved, it is replaced only when focus leaves and currentEmail
                // differs from it.
                paymentTypeFragment.updateEMail(paymentTypeFragment.currentEmail);
            }
        }
    }
}
