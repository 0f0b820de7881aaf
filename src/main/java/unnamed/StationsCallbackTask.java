package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource;

import java.util.List;

/**
 * Reports a station lookup to the callback on whatever thread runs this task. Both kinds behave
 * the same.
 */
public final class StationsCallbackTask
implements Runnable {
    public final int kind;
    public final List list;
    public final StationDataSource.LoadStationItemsCallback callback;
    public final List stations;

    public StationsCallbackTask(List list, StationDataSource.LoadStationItemsCallback stationsCallback, List list2, int n) {
        this.kind = n;
        this.list = list;
        this.callback = stationsCallback;
        this.stations = list2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                List list = this.list;
                StationDataSource.LoadStationItemsCallback stationsCallback = this.callback;
                List list2 = this.stations;
                // Emptiness is checked on the first list, but the second list is what gets
                // delivered. An empty first list gives onStationItemsEmpty even if `stations` has entries.
                if (list.isEmpty()) {
                    stationsCallback.onStationItemsEmpty();
                    return;
                }
                stationsCallback.onStationItemsLoaded(list2);
                return;
            }
            case 0: 
        }
        List list = this.list;
        StationDataSource.LoadStationItemsCallback stationsCallback = this.callback;
        List list3 = this.stations;
        if (list.isEmpty()) {
            stationsCallback.onStationItemsEmpty();
            return;
        }
        stationsCallback.onStationItemsLoaded(list3);
    }
}
