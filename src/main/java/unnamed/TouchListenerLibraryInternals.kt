package unnamed

import android.view.MotionEvent
import android.view.View
import com.google.android.material.search.SearchView

/**
 * The library-internal parts of [TouchListener] (Material search view), moved aside verbatim. The
 * real libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class TouchListenerLibraryInternals(@JvmField val view: Any, @JvmField val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (kind) {
            0 -> SearchView.i(view as SearchView, v, event)

            else -> false
        }
    }
}
