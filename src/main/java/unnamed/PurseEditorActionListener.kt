/*
 * Validates the purse top-up sum when the keyboard's Done action fires. The text is trimmed and
 * passed to the fragment's validateTopUpSum with the bounds given at construction. A valid sum
 * hides the keyboard and consumes the action. An invalid one puts focus back on the field and
 * returns false.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class PurseEditorActionListener
/**
 * Editor action listener for the purse sum text views
 *
 * @param fragment troika purse fragment
 */(
    private val fragment: TroikaPurseFragment,
    private val maxValue: Int,
    private val minValue: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // When the fragment is not attached, or the action is not Done, the method returns false
        // without validating.
        if (fragment.isAdded && actionId == EditorInfo.IME_ACTION_DONE) {
            val text = v.text
            if (text != null) {
                val input = text.toString()
                var start = 0
                var end = input.length - 1
                var trimStarted = false
                while (start <= end) {
                    // Any character with a code at or below a space counts as blank. For example,
                    // "  150 " gives start 2 and end 4, so "150" is validated. An all-blank text
                    // ends with start past end and yields an empty string.
                    val whiteSpace = input[if (!trimStarted) start else end] <= ' '
                    if (!trimStarted) {
                        if (!whiteSpace) {
                            trimStarted = true
                        } else {
                            start++
                        }
                    } else if (whiteSpace) {
                        end--
                    } else {
                        break
                    }
                }
                return if (fragment.validateTopUpSum(input.subSequence(start, end + 1).toString(), -1, maxValue, minValue,
                        false)
                ) {
                    fragment.hideKeyboard()
                    true
                } else {
                    v.requestFocus()
                    false
                }
            }
        }
        return false
    }

}
