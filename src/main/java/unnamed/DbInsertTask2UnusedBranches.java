package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper$insertRCList$insertAllItemsCallback$1;

/**
 * Mode 0 of [DbInsertTask2] (after a stored remote-config list) and its constructor, moved aside
 * verbatim: it needs DBHelper.settings, DBHelper.getCache and DBHelper.updateRCList, which no file
 * of the tree has or describes. The file stays out of the build (build/outside-build.txt).
 */
public final class DbInsertTask2UnusedBranches implements Runnable {
    public final DBHelper$insertRCList$insertAllItemsCallback$1 callback;
    public final int mode;

    private void runTask() {
        int clubOfFamous2023 = this.mode;
        DBHelper$insertRCList$insertAllItemsCallback$1 insertCallback = this.callback;
        switch (clubOfFamous2023) {
            default: {
                boolean yes = true;
                // Mode 0 refreshes the RC list from the cache only when DBHelper.settings.enabled
                // is true. Otherwise it does nothing.
                boolean turn = DBHelper.settings.enabled == yes;
                if (turn) {
                    insertCallback.dbHelper.updateRCList(insertCallback.dbHelper.getCache().rcList);
                    return;
                }
            }
        }

    }

    public DbInsertTask2UnusedBranches(DBHelper$insertRCList$insertAllItemsCallback$1 insertCallback) {
        this.mode = 0;
        this.callback = insertCallback;
    }

    public final void run() {
        runTask();
    }
}
