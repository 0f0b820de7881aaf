/*
 * Click listener that forwards its bound FeedbackItem to the adapter's fragmentListener. Both kind
 * branches run the same forwarding code.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailRecyclerViewAdapter;
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem;

public final class FeedbackItemClickListener
implements View.OnClickListener {
    public final int kind;
    public final FeedbackDetailRecyclerViewAdapter adapter;
    public final FeedbackItem item;

    public FeedbackItemClickListener(FeedbackDetailRecyclerViewAdapter adapter, FeedbackItem item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                // The listener is read at click time rather than at construction, so one set or
                // cleared on the adapter later is honoured.
                FeedbackDetailRecyclerViewAdapter.OnItemClickListener feedbackDetailListener = this.adapter.fragmentListener;
                // With no listener set, the click is dropped without effect.
                if (feedbackDetailListener != null) {
                    feedbackDetailListener.onItemClick(this.item);
                    return;
                }
                return;
            }
            // Kind 0 leaves the switch and runs the identical forwarding below.
            case 0: 
        }
        FeedbackDetailRecyclerViewAdapter.OnItemClickListener feedbackDetailListener = this.adapter.fragmentListener;
        if (feedbackDetailListener != null) {
            feedbackDetailListener.onItemClick(this.item);
        }
    }
}
