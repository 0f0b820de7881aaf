/*
 * Runs the insertion held at construction by calling insertItems on the thread that runs the task.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.InsertAllFPSItemsCallback;

public final class FpsInsertTask implements Runnable {
    public final int kind;
    public final InsertAllFPSItemsCallback insertion;

    public FpsInsertTask(InsertAllFPSItemsCallback insertion, int kind) {
        this.kind = kind;
        this.insertion = insertion;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the same call, so the kind value does not change behaviour.
        switch (this.kind) {
            case 0: {
                this.insertion.insertItems();
                return;
            }
            default: {
                this.insertion.insertItems();
                return;
            }
        }
    }
}
