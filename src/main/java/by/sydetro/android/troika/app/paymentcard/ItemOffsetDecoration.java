/*
 * Adds an equal gap of spacing pixels on all four sides of every item in a RecyclerView.
 */
package by.sydetro.android.troika.app.paymentcard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces the offsets set by super; with spacing left at its default of 0, items get no
        // gap.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
