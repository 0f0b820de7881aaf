/*
 * Carries a swiped row's position back to the adapter once the deletion outcome is known.
 */
package by.sydetro.android.troika.app.feedback.main

class ItemDismissCallback(private val adapter: FeedbackRecyclerViewAdapter,
                          private val position: Int
) : FeedbackRecyclerViewAdapter.AdapterCallback {

    /**
     * A refused deletion rebinds every row, drawing the swiped row again.
     */
    fun notifyAdapter(removed: Boolean) {
        if (removed)
            adapter.notifyItemRemoved(position)
        else
            adapter.notifyDataSetChanged()
    }
}
