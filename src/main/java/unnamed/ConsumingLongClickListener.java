/*
 * Long-click listener that always returns true, consuming every long click without doing anything
 * else.
 */
package unnamed;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        return true;
    }
}
