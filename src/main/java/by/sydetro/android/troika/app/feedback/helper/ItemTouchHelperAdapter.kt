package by.sydetro.android.troika.app.feedback.helper

/**
 * A list adapter that the swipe and drag gestures of SimpleItemTouchHelperCallback report to.
 */
interface ItemTouchHelperAdapter {

    /** A row was dragged over another; true when the adapter moved it. */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean

    /** A row was swiped away. */
    fun onItemDismiss(position: Int)
}
