/*
 * Runs each gate-item DAO call as a task on appExecutors.diskIO() and reports back through the
 * GateDataSource callbacks. Load and delete results are posted to appExecutors.mainThread(), but
 * insert results are reported on the disk thread itself.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.GateDao
import javax.inject.Singleton

/**
 * Loads and stores gate items through [GateDao] on the app executors.
 */
@Singleton
open class GateRepository(val appExecutors: AppExecutors, val gateDao: GateDao) : GateDataSource{

    /**
     * onSuccess and onError run on the disk-IO thread, so a callback that touches UI must switch
     * threads itself; onSuccess runs only when insertAll returns without throwing.
     */
    open fun insertAll(codeItems: List<*>, insertAllItemsCallback: GateDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                gateDao.insertAll(codeItems)
                insertAllItemsCallback.onSuccess()
            } catch (e: Exception) {
                insertAllItemsCallback.onError(e)
            }
        }
    }

    open fun deleteAll(callback: GateDataSource.DeleteGateItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                val moduleList = gateDao.getAll()
                gateDao.delete(moduleList)
            } catch (e: Throwable) {
                // Any Throwable from the read or the delete ends the task here, so onDeleted is
                // never called and the caller gets no signal.
                return@execute
            }

            appExecutors.mainThread().execute { callback.onDeleted() }
        }
    }

    open fun loadAll(callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO().execute {
            val codeItems = gateDao.getAll()
            // An empty list goes to onEmpty, so onLoaded always receives at least one item.
            appExecutors.mainThread().execute { if (codeItems.isEmpty()) {
                callback.onEmpty()
            } else {
                callback.onLoaded(codeItems)
            }
            }
        }
    }

    open fun loadById(id: Int, callback: GateDataSource.LoadGateItemsCallback) {
        appExecutors.diskIO().execute {
            val codeItems = gateDao.getById(id)
            appExecutors.mainThread().execute {
                if (codeItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(codeItems)
                }
            }
        }
    }
}
