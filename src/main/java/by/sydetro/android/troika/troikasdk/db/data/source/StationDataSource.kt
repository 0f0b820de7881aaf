/*
 * Callback contracts for station-table loads, bulk inserts and deletes; loaded stations arrive as
 * List<*>.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface StationDataSource {

    interface LoadStationItemsCallback {
        fun onStationItemsLoaded(stationItemList: List<*>)
        fun onStationItemsEmpty()
    }

    interface InsertAllItemsCallback {
        fun onSuccess()
        fun onError(exception: Exception)
    }

    interface DeleteStationItemsCallback {
        fun onDeleted()
    }
}
