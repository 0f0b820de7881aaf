/*
 * Touch listener that always returns false, so normal touch handling still runs. Kind 1 sets an
 * empty TextView's text to "+" on press, and on release performs a click if the view is neither
 * clickable nor long-clickable; other kinds request focus when the view lacks it.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.google.android.material.search.SearchView

class TouchActionListener(val kind: Int) :View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when(kind) {
            1 -> {
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> if (!(view as TextView).text.isNotEmpty()) view.text = "+"
                    MotionEvent.ACTION_UP -> if (!view.isClickable && !view.isLongClickable) view.performClick()
                }
                false
            }
            else -> {
                if (!view.hasFocus()) view.requestFocus()
                false
            }
        }
    }
}
