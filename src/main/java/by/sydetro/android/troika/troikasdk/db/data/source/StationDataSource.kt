package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for station items; no methods are declared directly.
 */
interface StationDataSource {

    interface LoadStationItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteStationItemsCallback
}
