package unnamed;

import by.sydetro.android.troika.troikasdk.DBHelper$getStationsByCode$codeCallback$1;

import java.util.List;

public final class EmptyListRunnable implements Runnable {
    public final int kind;

    public final List list;
    public final DBHelper$getStationsByCode$codeCallback$1 callback;
    public final List fallbackList;

    public EmptyListRunnable(List list, DBHelper$getStationsByCode$codeCallback$1 callback, List fallbackList, int i) {
        this.kind = i;
        this.list = list;
        this.callback = callback;
        this.fallbackList = fallbackList;
    }

    @Override
    public final void run() {
        // Both kinds run identical logic, so kind has no effect on the outcome.
        switch (this.kind) {
            case 0:
                // Emptiness is tested on list, but the result sent is fallbackList. A non-empty
                // list therefore delivers fallbackList's contents, whatever they are.
                if (this.list.isEmpty()) {
                    this.callback.onEmpty();
                    return;
                } else {
                    this.callback.onResult(this.fallbackList);
                    return;
                }
            default:
                if (this.list.isEmpty()) {
                    this.callback.onEmpty();
                    return;
                } else {
                    this.callback.onResult(this.fallbackList);
                    return;
                }
        }
    }
}
