package by.sydetro.android.troika.app.feedback.helper

import androidx.recyclerview.widget.RecyclerView

/**
 * Starts dragging a row when its drag handle is touched.
 */
interface OnStartDragListener {

    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
