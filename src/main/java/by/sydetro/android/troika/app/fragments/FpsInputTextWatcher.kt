/*
 * Keeps an input field in a fixed shape. The prefix is forced at the start, the suffix is appended
 * when the text reaches the last separator position, and a CustomSpan marks the character before
 * each separator position. The spans are rebuilt on every edit so they follow the current text.
 */
package by.sydetro.android.troika.app.fragments

import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher

import by.sydetro.android.troika.app.payment.CustomSpan

import com.google.android.material.textfield.TextInputEditText

import java.util.ArrayList

import kotlin.math.min

class FpsInputTextWatcher(private val prefix: String,
    private val inputField: TextInputEditText,
    private val separatorPositions: ArrayList<Int>,
    private val suffix: String) : TextWatcher
{
    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    )
    {

    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    )
    {

    }

    override fun afterTextChanged(s: Editable)
    {
        // setText runs this watcher again with just the prefix, which passes this check, so the
        // reset does not loop.
        if(! s.startsWith(prefix)) {
            // Ensure default prefix is maintained
            inputField.setText(prefix)
            Selection.setSelection(inputField.text, inputField.text?.length ?: 0)
        }
        // The suffix is added only when the length equals the last position exactly, e.g.
        // positions [4, 8] with 8 characters. The cursor then lands at 8, before the suffix.
        if(separatorPositions.isNotEmpty() && s.length == separatorPositions.last()) {
            if (!s.contains(suffix)) {
                inputField.append(suffix)
                Selection.setSelection(inputField.text, min(inputField.text?.length ?: 0, separatorPositions.last()))
            }
        }
        // Remove the existing custom spans
        val spans = s.getSpans(0, s.length, CustomSpan::class.java)
        for (span in spans) {
            s.removeSpan(span)
        }

        // Apply spans to the separator positions
        val spanLength = s.length
        // Position p marks character p-1, and positions past the current length are skipped.
        separatorPositions.forEach { position ->
            if (position <= spanLength) {
                s.setSpan(CustomSpan(), position - 1, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
