package unnamed

import android.view.MotionEvent
import android.view.View
import com.google.android.material.search.SearchView

/**
 * The library-internal parts of [TouchActionListener] (Material search view), moved aside
 * verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class TouchActionListenerLibraryInternals(val kind: Int) :View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return when(kind) {
            0 -> SearchView.j(view, motionEvent)
            else -> false
        }
    }
}
