/*
 * Runnable that reports station results to a LoadStationItemsCallback, calling either the empty or
 * the loaded handler once. Both kind branches run the same code.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource;

import java.util.List;

public final class StationsCallbackTask
implements Runnable {
    public final int kind;
    public final List list;
    public final StationDataSource.LoadStationItemsCallback callback;
    /**
     * The list passed to onStationItemsLoaded.
     */
    public final List stations;

    public StationsCallbackTask(List list, StationDataSource.LoadStationItemsCallback callback, List stations, int kind) {
        this.kind = kind;
        this.list = list;
        this.callback = callback;
        this.stations = stations;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                List list = this.list;
                StationDataSource.LoadStationItemsCallback stationsCallback = this.callback;
                List stations = this.stations;
                // Emptiness is checked on the first list, but the second list is what gets
                // delivered. An empty first list gives onStationItemsEmpty even if `stations` has entries.
                if (list.isEmpty()) {
                    stationsCallback.onStationItemsEmpty();
                    return;
                }
                // Delivered as the same list object that was passed to the constructor.
                stationsCallback.onStationItemsLoaded(stations);
                return;
            }
            case 0: 
        }
        List list = this.list;
        StationDataSource.LoadStationItemsCallback stationsCallback = this.callback;
        List stations = this.stations;
        // Kind 0 path, identical to the branch above.
        if (list.isEmpty()) {
            stationsCallback.onStationItemsEmpty();
            return;
        }
        stationsCallback.onStationItemsLoaded(stations);
    }
}
