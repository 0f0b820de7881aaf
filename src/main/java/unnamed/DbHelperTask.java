/*
 * Runs a DBHelper callback-handling step in two hops. A kind-0 task posts a kind-1 copy of itself
 * to the helper's callback executor, and the kind-1 task calls handleCallback. Both tasks share
 * the same helper and callback.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;

public final class DbHelperTask implements Runnable {
    // 0 posts the work to the executor, any other value runs it directly
    public final int kind;
    public final DBHelper helper;
    public final DispatchingCallback callback;

    public DbHelperTask(DBHelper dBHelper, DispatchingCallback dispatchingCallback, int kind) {
        this.kind = kind;
        this.helper = dBHelper;
        this.callback = dispatchingCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        DispatchingCallback callback = this.callback;
        DBHelper helper = this.helper;
        switch (kind) {
            case 0: {
                // The repost uses kind 1 so that handleCallback runs on the callback executor
                // rather than on the calling thread. Posting kind 0 again would only repost
                // without end.
                helper.appExecutors.callbackExecutor.execute(new DbHelperTask(helper, callback, 1));
                return;
            }
            default: {
                DBHelper.Companion companion = DBHelper.Companion;
                helper.handleCallback(callback);
                return;
            }
        }
    }
}
