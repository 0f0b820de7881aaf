package by.sydetro.android.troika.app.generic

import android.view.View

/**
 * Receives the row position and the clicked view when a list item is tapped.
 */
interface RecyclerItemClickListener {
    /**
     * View click.
     * @param position A position.
     * @param view The clicked view.
     */
    fun onItemClick(position: Int, view: View)
}
