/*
 * Scrolls a RecyclerView toward its last item whenever a layout change moves the bottom edge up.
 * If that fails, it calls the fragment's sendMessage(false) on the UI thread.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment

/**
 * Registered as a layout listener. It holds the list to scroll and the fragment used for the
 * failure path.
 */
class FeedbackLayoutListener(
    val recyclerView: RecyclerView,
    val fragment: FeedbackDetailFragment
): View.OnLayoutChangeListener
{
     override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // the list got shorter (e.g. keyboard shown): scroll to the last item
        if (bottom < oldBottom) {
            try {
                // An absent adapter makes !! throw, which the catch handles.
                if (recyclerView.adapter!!.itemCount > 0) {
                    // The 100 ms delay lets the new layout settle, and the last index is read
                    // again when the scroll runs.
                    recyclerView.postDelayed(
                        { recyclerView.smoothScrollToPosition(recyclerView.adapter!!.itemCount - 1) },
                        100
                    )
                }
            }
            catch (e: Throwable) {
                // Any Throwable, including a missing adapter, ends up here.
                fragment.mainActivity.runOnUiThread{ fragment.sendMessage(false) }
            }
        }
    }
}
