/*
 * Gives every RecyclerView item the same inset of offset pixels on all four sides. With offset 8,
 * two neighbouring items end up 16 pixels apart. offset starts at 0.
 */
package by.sydetro.android.troika.app.writesuccess;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public int offset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(offset, offset, offset, offset);
    }
}
