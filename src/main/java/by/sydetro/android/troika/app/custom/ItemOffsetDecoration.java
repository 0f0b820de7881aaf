/*
 * Gives every RecyclerView item the same spacing on all four sides. The size comes either as a
 * pixel count or from a dimension resource converted to pixels.
 */
package by.sydetro.android.troika.app.custom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int offset;

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // getDimensionPixelSize converts the dimension to whole pixels, rounding a non-zero value
        // up to at least one pixel.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    public ItemOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites whatever super wrote. With an offset of 8, adjacent items end up 16
        // pixels apart, since each adds its own 8.
        outRect.set(offset, offset, offset, offset);
    }
}
