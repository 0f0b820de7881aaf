/*
 * RecyclerView decoration that adds the same pixel gap on all four sides of every item.
 */
package by.sydetro.android.troika.app.paymenttype;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public ItemOffsetDecoration(int itemOffset) {
        space = itemOffset;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        // Resolves a dimension resource to whole pixels; for example, 8dp on a screen with density
        // 2.0 becomes 16.
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the super call set. Because adjacent items each add space, the gap
        // between two items is twice space.
        outRect.set(space, space, space, space);
    }
}
