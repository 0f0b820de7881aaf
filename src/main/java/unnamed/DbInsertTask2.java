package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.DBHelper$insertRCList$insertAllItemsCallback$1;

import java.util.ArrayList;

/**
 * The constructor picks the mode: without an exception mode 0, with one mode 1.
 */
public final class DbInsertTask2 implements Runnable {
    public final DBHelper$insertRCList$insertAllItemsCallback$1 callback;
    public final int mode;

    private void runTask() {
        int clubOfFamous2023 = this.mode;
        DBHelper$insertRCList$insertAllItemsCallback$1 insertCallback = this.callback;
        switch (clubOfFamous2023) {
            case 1: {
                // The retry waits 1000 ms, one second, and reuses the same helper and rcList.
                DBHelper dBHelper  = insertCallback.dbHelper;
                ArrayList arrayList = insertCallback.rcList;

                // Retry the insert on the main thread after a delay
                dBHelper.appExecutors.mainThread.handler.postDelayed(new DbInsertTask(dBHelper, arrayList, 8), 1000);
                return;
            }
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

    public DbInsertTask2(DBHelper$insertRCList$insertAllItemsCallback$1 insertCallback) {
        this.mode = 0;
        this.callback = insertCallback;
    }

    public final void run() {
        runTask();
    }

    /**
     * The exception only selects mode 1 and is not stored.
     */
    public DbInsertTask2(DBHelper$insertRCList$insertAllItemsCallback$1 insertCallback, Exception e) {
        this.mode = 1;
        this.callback = insertCallback;
    }
}
