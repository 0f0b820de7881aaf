/*
 * A Runnable that reports the result of a load to a CodeDataSource.LoadCodeItemsCallback. Both
 * kinds run the same logic: an empty list triggers onEmpty and a non-empty one triggers onLoaded,
 * so exactly one callback fires per run.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.CodeDataSource;

import java.util.List;

public final class EmptyListRunnable implements Runnable {
    public final int kind;

    public final List list;
    public final CodeDataSource.LoadCodeItemsCallback callback;
    public final List fallbackList;

    public EmptyListRunnable(List list, CodeDataSource.LoadCodeItemsCallback callback, List fallbackList, int kind) {
        this.kind = kind;
        this.list = list;
        this.callback = callback;
        this.fallbackList = fallbackList;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Emptiness is tested on list, while onLoaded is given fallbackList. For example,
                // list [x] with fallbackList [y, z] delivers [y, z].
                if (this.list.isEmpty()) {
                    this.callback.onEmpty();
                    return;
                } else {
                    this.callback.onLoaded(this.fallbackList);
                    return;
                }
            default:
                if (this.list.isEmpty()) {
                    this.callback.onEmpty();
                    return;
                } else {
                    this.callback.onLoaded(this.fallbackList);
                    return;
                }
        }
    }
}
