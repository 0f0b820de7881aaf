/*
 * Runnable that passes a list of items to a log-loading callback only when a separate guard list
 * is non-empty. Both modes behave the same way. They test list, not items, and then call
 * onLoaded(items). With an empty guard list nothing is delivered, even if items has entries.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper$prepareLogForSending$loadLogItemsCallback$1;

import java.util.List;

public final class NonEmptyListCallback implements Runnable {
    public final int mode;
    public final List list;
    public final TroikaSDKHelper$prepareLogForSending$loadLogItemsCallback$1 callback;
    public final List items;

    private void runTask() {
        int i = this.mode;
        List list = this.list;
        TroikaSDKHelper$prepareLogForSending$loadLogItemsCallback$1 loadCallback = this.callback;
        List list2 = this.items;
        switch (i) {
            case 0: {
                // Example: list [x] with items [] still calls onLoaded with the empty items, while
                // list [] with items [a, b] calls nothing.
                if (!list.isEmpty()) {
                    loadCallback.onLoaded(list2);
                    return;
                }
                return;
            }
            default: {
                if (!list.isEmpty()) {
                    loadCallback.onLoaded(list2);
                    return;
                }
                return;
            }
        }
    }

    public NonEmptyListCallback(List list, TroikaSDKHelper$prepareLogForSending$loadLogItemsCallback$1 loadCallback, List list2, int i) {
        this.mode = i;
        this.list = list;
        this.callback = loadCallback;
        this.items = list2;
    }

    public final void run() {
        runTask();
    }
}
