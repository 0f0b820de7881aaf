/*
 * Gives every item in a RecyclerView the same padding on all four sides, taken either as raw
 * pixels or from a dimension resource. Neighbouring items therefore sit two spacings apart: with a
 * spacing of 8 px, two items are 16 px apart while each outer edge gets 8 px.
 */
package by.sydetro.android.troika.app.payment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public ItemOffsetDecoration(int space) {
        this.spacing = space;
    }

    public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources()
                .getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }

}
