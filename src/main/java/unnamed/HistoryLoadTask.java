/*
 * Runnable that delivers a loaded history list to its callback. An empty list goes to onEmpty and
 * any other list to onLoaded.
 */
package unnamed;

import by.sydetro.android.troika.app.history.HistoryViewModel$loadPurchase$callback$1;

import java.util.List;

public final class HistoryLoadTask implements Runnable
{
    public final int mode;

    public final HistoryViewModel$loadPurchase$callback$1 callback;

    public final List items;

    public HistoryLoadTask(final List items, final HistoryViewModel$loadPurchase$callback$1 callback, final int mode)
    {
        this.mode = mode;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // A null list throws NullPointerException here before either callback runs.
        if(items.isEmpty())
            callback.onEmpty();
        else
            callback.onLoaded(items);
    }
}
