/*
 * On each ACTION_DOWN, passes this row's view holder to onStartDrag on the adapter's fragment. It
 * returns false for every event, so the view's own touch handling still receives each touch.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import by.sydetro.android.troika.app.feedback.main.FeedbackRecyclerViewAdapter

class DragStartTouchListener(
    private val adapter: FeedbackRecyclerViewAdapter,
    private val viewHolder: FeedbackRecyclerViewAdapter.ViewHolder
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            adapter.fragment.onStartDrag(viewHolder)
        }
        return false
    }
}
