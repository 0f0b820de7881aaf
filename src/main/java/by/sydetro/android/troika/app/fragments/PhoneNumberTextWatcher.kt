/*
 * Keeps a phone input field prefixed with a plus sign and formatted for the device's country. Each
 * text change either restores the plus or reformats the number. While it reformats, the watcher
 * detaches itself so its own rewrite is not handled again.
 */
package by.sydetro.android.troika.app.fragments

import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale
import kotlin.text.contains
import timber.log.Timber

class PhoneNumberTextWatcher(val editText: TextInputEditText) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        val editableStr = editable.toString()
        // The plus may appear anywhere in the text. Without one, the whole text becomes "+", which
        // re-enters this method while the watcher is still attached, and that second pass then
        // takes the formatting branch.
        if ( !editableStr.contains("+") )
        {
            editText.setText("+")
            Selection.setSelection(editText.text, editText.text?.length ?:  0)
        }
       else
        {
            var number: String? = editable.toString()
            editText.removeTextChangedListener(this)
            number = try {
                PhoneNumberUtils.formatNumber(number, Locale.getDefault().country)
            } catch (e: Throwable) {
                Timber.tag("settings").e(e, "formatNumber to phone: $number")
                // On a formatting failure the number is null, so the text is left as typed.
                null
            }
            number?.let {
                val pos = editText.selectionEnd
                val previousLength = editText.text?.length ?: 0
                editText.setText(it)
                // Keeps the caret the same distance from the end. With "+1234" and the caret at 3,
                // formatting to "+1 234" puts it at 6 minus 2, which is 4.
                if (it.length - (previousLength - pos) >= 0)
                    editText.setSelection(it.length - (previousLength - pos))
            }

            editText.addTextChangedListener(this)
        }


    }
}
