/*
 * Runs gate-table work through GateDao on the diskIO executor so callers never block on the
 * database. Reads hand their list to the mainThread executor, which calls exactly one of onEmpty
 * or onLoaded depending on emptiness. deleteAll also reports on mainThread, while insertAll calls
 * its callback directly from the disk thread.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.GateDao
import by.sydetro.android.troika.troikasdk.db.data.GateItem

import javax.inject.Singleton

@Singleton
class GateRepository(val appExecutors: AppExecutors,
                     val gateDao: GateDao) : GateDataSource {

    /**
     * Both callbacks run on the diskIO thread, and onSuccess sits inside the try, so an exception
     * thrown by onSuccess itself is also routed to onError.
     */
    fun insertAll(gateItems: List<GateItem>, insertAllItemsCallback: GateDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                gateDao.insertGates(gateItems)
                insertAllItemsCallback.onSuccess()
            } catch (e: Exception) {
                insertAllItemsCallback.onError(e)
            }
        }
    }

    fun deleteAll(callback: GateDataSource.DeleteGateItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val gateItems = gateDao.getGates()
                // A failure in either the read or the delete returns early, so onDeleted is posted
                // only when both succeed.
                gateDao.deleteGates(gateItems)
            } catch (e: Throwable) {
                return@execute
            }

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    fun loadAll(callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO.execute {
            // This read is not guarded, so a query exception ends the task and neither callback is
            // called.
            val gateItems = gateDao.getGates()
            // The list was read on the disk thread; the mainThread task only tests and delivers
            // that snapshot.
            appExecutors.mainThread.execute { if (gateItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(gateItems)
            }
            }
        }
    }

    /**
     * Same delivery as loadAll, limited to the gates of station id.
     */
    fun loadById(id: Int, callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO.execute {
            val gateItems = gateDao.getGatesByStation(id)
            appExecutors.mainThread.execute {
                if (gateItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(gateItems)
                }
            }
        }
    }

    companion object
}
