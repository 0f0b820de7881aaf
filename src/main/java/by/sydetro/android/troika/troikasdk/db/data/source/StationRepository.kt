package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.StationDao

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO
 * itself.
 */
@Singleton
class StationRepository(val appExecutors: AppExecutors,
                        val stationDao: StationDao) : StationDataSource {

    /**
     * Removes every station row. onDeleted reaches the main thread only on success; any Throwable
     * drops the callback.
     */
    fun deleteStationItems(callback: StationDataSource.DeleteStationItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val stationItems = stationDao.getAll()
                stationDao.deleteItems(stationItems)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread.execute{
                callback.onDeleted()
            }
        }
    }

    /**
     * The result is posted to the main thread. If getAll throws, neither callback is called.
     */
    fun loadStationItems(callback: StationDataSource.LoadStationItemsCallback) {
        appExecutors.diskIO.execute {
            val stationItems = stationDao.getAll()
            appExecutors.mainThread.execute {
                if (stationItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onStationItemsEmpty()
                } else {
                    callback.onStationItemsLoaded(stationItems)
                }
            }
        }
    }

    /**
     * Same contract as loadStationItems, limited to the stations of line id. No match gives
     * onStationItemsEmpty.
     */
    fun loadStationItemsById(id: Int, callback: StationDataSource.LoadStationItemsCallback) {
        appExecutors.diskIO.execute {
            val stationItems = stationDao.getByLineId(id)
            appExecutors.mainThread.execute {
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
