/*
 * Runs StationDao deletes, inserts and loads on the disk executor and returns results through
 * StationDataSource callbacks. Deletes and loads post their callbacks to the main thread, whereas
 * insertStationItems calls its callback on the disk thread.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.StationDao
import javax.inject.Singleton

@Singleton
open class StationRepository(val appExecutors: AppExecutors,
                                                 val stationDao: StationDao
) : StationDataSource {

    open fun deleteStationItems(callback: StationDataSource.DeleteStationItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                // Deletes exactly the rows just fetched. A Throwable from either step returns
                // early without calling onDeleted.
                val stationItems = stationDao.getItems()
                stationDao.deleteItems(stationItems)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread().execute{
                callback.onDeleted()
            }
        }
    }

    open fun insertStationItems(stationItems: List<*>, insertAllItemsCallback: StationDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                // An Exception thrown by onSuccess is caught too and passed to onError.
                stationDao.insertItems(stationItems)
                insertAllItemsCallback.onSuccess()
            } catch (t: Exception) {
                insertAllItemsCallback.onError(t)
            }
        }
    }

    open fun loadStationItems(callback: StationDataSource.LoadStationItemsCallback) {
        appExecutors.diskIO().execute {
            // No try guards this query, so a failure reaches neither callback.
            val stationItems = stationDao.getItems()
            appExecutors.mainThread().execute {
                if (stationItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onStationItemsEmpty()
                } else {
                    callback.onStationItemsLoaded(stationItems)
                }
            }
        }
    }

    open fun loadStationItemsById(id: Int, callback: StationDataSource.LoadStationItemsCallback) {
        appExecutors.diskIO().execute {
            // Here an empty list also results when no row matches id, not only when the table is
            // empty.
            val stationItems = stationDao.getItemsById(id)
            appExecutors.mainThread().execute {
                if (stationItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onStationItemsEmpty()
                } else {
                    callback.onStationItemsLoaded(stationItems)
                }
            }
        }
    }

    companion object

}
