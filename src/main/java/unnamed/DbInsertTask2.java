package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.RcInsertCallback;

import java.util.ArrayList;

/**
 * The constructor picks the mode: with an exception mode 1. Mode 0 (without an exception) stands
 * in DbInsertTask2UnusedBranches.
 */
public final class DbInsertTask2 implements Runnable {
    public final RcInsertCallback callback;
    public final int mode;

    private void runTask() {
        RcInsertCallback insertCallback = this.callback;
        switch (this.mode) {
            case 1: {
                // The retry waits 1000 ms, one second, and reuses the same helper and rcList.
                DBHelper dBHelper  = insertCallback.helper;
                ArrayList arrayList = insertCallback.items;

                // Retry the insert on the main thread after a delay
                dBHelper.getExecutors().getMainThread().getMainThreadHandler().postDelayed(new DbInsertTask(dBHelper, arrayList, 8), 1000);
                return;
            }
        }

    }

    public final void run() {
        runTask();
    }

    /**
     * The exception only selects mode 1 and is not stored.
     */
    public DbInsertTask2(RcInsertCallback insertCallback, Exception e) {
        this.mode = 1;
        this.callback = insertCallback;
    }
}
