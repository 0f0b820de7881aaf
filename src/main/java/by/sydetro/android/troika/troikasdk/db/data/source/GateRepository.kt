package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.GateDao
import by.sydetro.android.troika.troikasdk.db.data.GateItem

import javax.inject.Singleton

/**
 * Both dependencies come from the caller; the class creates neither executors nor DAO.
 */
@Singleton
class GateRepository(val appExecutors: AppExecutors,
                     val gateDao: GateDao) : GateDataSource {

    /**
     * Both callbacks run on the disk thread. An exception thrown by onSuccess itself also reaches
     * onError.
     */
    fun insertAll(codeItems: List<GateItem>, insertAllItemsCallback: GateDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                gateDao.insertGates(codeItems)
                insertAllItemsCallback.onSuccess()
            } catch (e: Exception) {
                insertAllItemsCallback.onError(e)
            }
        }
    }

    /**
     * Any Throwable during the fetch or the delete returns early, so onDeleted is never called on
     * failure.
     */
    fun deleteAll(callback: GateDataSource.DeleteGateItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val moduleList = gateDao.getGates()
                gateDao.deleteGates(moduleList)
            } catch (e: Throwable) {
                return@execute
            }

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    /**
     * The result is posted to the main thread. An empty list goes to onEmpty instead of onLoaded.
     */
    fun loadAll(callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO.execute {
            val codeItems = gateDao.getGates()
            appExecutors.mainThread.execute { if (codeItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(codeItems)
            }
            }
        }
    }

    /**
     * Same delivery as loadAll, limited to the gates of station id.
     */
    fun loadById(id: Int, callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO.execute {
            val codeItems = gateDao.getGatesByStation(id)
            appExecutors.mainThread.execute {
                if (codeItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(codeItems)
                }
            }
        }
    }

    companion object
}
