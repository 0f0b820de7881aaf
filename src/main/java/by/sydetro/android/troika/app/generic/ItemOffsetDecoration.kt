package by.sydetro.android.troika.app.generic

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.utils.UtilityCommon

/**
 * Keeps the same small space (4 dp) around every item of a list.
 */
class ItemOffsetDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val itemOffset = UtilityCommon.dpToPx(4, context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset)
    }
}
