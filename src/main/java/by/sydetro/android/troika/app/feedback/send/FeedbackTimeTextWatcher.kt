/*
 * Reformats the time field as the user types, in the same way as the date watcher. Below four
 * digits it pads from the template. Otherwise hours are capped at 23 and minutes at 59, the text
 * is shown as two digits, a colon and two digits, and lastText suppresses the echo from its own
 * setText.
 */
package by.sydetro.android.troika.app.feedback.send

import android.text.Editable
import android.text.TextWatcher
import java.util.Calendar

class FeedbackTimeTextWatcher(private val fragment: FeedbackNewFragment, private val strTemplate: String) : TextWatcher {
    private val calendar = Calendar.getInstance()

    private var lastText = ""

    override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
        if (cs.toString() != lastText) {
            var ns = cs.toString().replace("[^\\d.]|\\.".toRegex(), "")
            val ls = lastText.replace("[^\\d.]|\\.".toRegex(), "")
            var sel = ns.length
            var digitCount = sel
            // The loop allows for two separators although a time has one colon. For example, four
            // digits give a cursor of 6, which the final setSelection clamps to the text length of
            // 5.
            var j = 2
            // move the cursor past each inserted separator
            while (j <= digitCount && j < 6) {
                sel++
                j += 2
            }
            if (ns == ls && sel > 1) --sel
            val hour: String
            val min: String

            if (ns.length < 4) {
                ns += strTemplate.substring(ns.length)
            } else {
                // Example: 2875 becomes 23:59. Digits past the fourth are dropped.
                var hourNumber = ns.substring(0, 2).toInt()
                var minuteNumber = ns.substring(2, 4).toInt()
                if (minuteNumber < 0) {
                    minuteNumber = 0
                } else if(minuteNumber > 59) {
                    minuteNumber = 59
                }
                calendar[Calendar.MINUTE] = minuteNumber
                if (hourNumber > 23) hourNumber = 23
                hour = String.format(fragment.locale, "%02d", hourNumber)
                min = String.format(fragment.locale, "%02d", minuteNumber)
                ns = String.format(fragment.locale, "%s%s", hour, min)
            }
            ns = "${ns.substring(0, 2)}:${ns.substring(2, 4)}"
            sel = if (sel >= 0) sel else 0
            // lastText is updated before setText runs, so the nested onTextChanged that setText
            // raises sees equal text and returns.
            fragment.newBinding.etTime.setText(ns.also { lastText = it })
            fragment.newBinding.etTime.setSelection(if (sel >= lastText.length) lastText.length else sel)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
