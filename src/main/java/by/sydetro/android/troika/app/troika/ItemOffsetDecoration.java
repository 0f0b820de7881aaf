package by.sydetro.android.troika.app.troika;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item the same gap on all four sides. Neighbours therefore sit two offsets apart: 8
 * px each gives 16 px between items.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int offset;

    /**
     * Insets every item by the same offset on all four sides.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base class clears outRect, and the next line sets all four sides anyway.
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(offset, offset, offset, offset);
    }

    public ItemOffsetDecoration(int offset) {
        this.offset = offset;
    }

    /**
     * Converts a dimension resource id to whole pixels for the current density.
     */
    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int offset) {
        this(context.getResources().getDimensionPixelSize(offset));
    }
}
