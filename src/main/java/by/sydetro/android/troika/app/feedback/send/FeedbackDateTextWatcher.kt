/*
 * Reformats the date field as the user types. The text is reduced to digits, then padded with the
 * template's characters from that position on while fewer than eight digits exist, or else clamped
 * to a real day, month and year. It is shown as two, two and four characters split by dots, with
 * the cursor after the last typed digit. strTemplate must hold at least eight characters, or the
 * substring calls throw.
 */
package by.sydetro.android.troika.app.feedback.send

import android.text.Editable
import android.text.TextWatcher
import java.util.Calendar

class FeedbackDateTextWatcher(
    private val fragment: FeedbackNewFragment,
    private val strTemplate: String,
) : TextWatcher {
    /**
     * Used only to find how many days the entered month has in the entered year.
     */
    private val calendar = Calendar.getInstance()

    private var lastText = ""

    override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
        if (cs.toString() != lastText) {
            var ns = cs.toString().replace("[^\\d.]|\\.".toRegex(), "")
            val ls = lastText.replace("[^\\d.]|\\.".toRegex(), "")
            var sel = ns.length
            var digitCount = sel
            var j = 2
            // move the cursor past each inserted separator
            while (j <= digitCount && j < 6) {
                sel++
                j += 2
            }
            // The digits are unchanged from the last text, for example because a dot was deleted,
            // so the cursor steps back one place.
            if (ns == ls && sel > 1) --sel
            val day: String
            val month: String
            val year: String

            if (ns.length < 8) {
                ns += strTemplate.substring(ns.length)
            } else {
                var dayNumber = ns.substring(0, 2).toInt()
                var monthNumber = ns.substring(2, 4).toInt()
                var yearNumber = ns.substring(4, 8).toInt()
                if (monthNumber < 1) {
                    monthNumber = 1
                } else if (monthNumber > 12) {
                    monthNumber = 12
                }
                // Day is set to 1 before month and year, so a current day such as the 31st cannot
                // roll the calendar into the following month before getActualMaximum reads it.
                calendar[Calendar.DATE] = 1
                calendar[Calendar.MONTH] = monthNumber - 1
                if (yearNumber < 1900) {
                    yearNumber = 1900
                } else if (yearNumber > 2100) {
                    yearNumber = 2100
                }
                calendar[Calendar.YEAR] = yearNumber
                if (dayNumber < 1) dayNumber = 1
                // Example: 31022023 gives February 2023, which has 28 days, so the field shows
                // 28.02.2023. Any digits past the eighth are dropped.
                if (dayNumber > calendar.getActualMaximum(Calendar.DATE)) dayNumber =
                    calendar.getActualMaximum(Calendar.DATE)
                day = String.format(fragment.locale, "%02d", dayNumber)
                month = String.format(fragment.locale, "%02d", monthNumber)
                year = String.format(fragment.locale, "%02d", yearNumber)
                ns = String.format(fragment.locale, "%s%s%s", day, month, year)
            }
            ns = "${ns.substring(0, 2)}.${ns.substring(2, 4)}.${ns.substring(4, 8)}"
            sel = if (sel >= 0) sel else 0
            // lastText is updated before setText runs, so the nested onTextChanged that setText
            // raises sees equal text and returns at once.
            fragment.newBinding.etDate.setText(ns.also { lastText = it })
            fragment.newBinding.etDate.setSelection(if (sel >= lastText.length) lastText.length else sel)
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
