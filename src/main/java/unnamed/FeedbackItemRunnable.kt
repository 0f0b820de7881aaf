/*
 * Handles a feedback item update on the UI thread. Kind 0 only reposts a copy of itself with kind
 * 1 through runOnUiThread. That copy, if the fragment is still added, navigates up when both items
 * are equal and otherwise shows the list.
 */
package unnamed

import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

class FeedbackItemRunnable(
    private val fragment: FeedbackMainFragment,
    private val oldItem: GroupedFeedbackItem,
    private val newItem: GroupedFeedbackItem,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> fragment.mainActivity.runOnUiThread(
                FeedbackItemRunnable(fragment, oldItem, newItem, 1)
            )

            else -> {
                if (fragment.isAdded) {
                    // Equality here is GroupedFeedbackItem's equals, not identity.
                    if (oldItem == newItem) {
                        fragment.mainActivity.onSupportNavigateUp()
                    } else {
                        fragment.setListVisible(true)
                    }
                }
            }
        }
    }
}
