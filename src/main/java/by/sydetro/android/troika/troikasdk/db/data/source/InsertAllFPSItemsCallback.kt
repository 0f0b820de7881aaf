/*
 * Holds a list of FPS items and writes it with the repository's fpsDao when insertItems runs,
 * which must be on a worker thread.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import androidx.annotation.WorkerThread
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

internal class InsertAllFPSItemsCallback(private val repository: FPSRepository, private val items:List<FPSItem>) : FPSDataSource.DeleteFPSItemsCallback {

    @WorkerThread
    fun insertItems() {
        repository.fpsDao.insertFps(fps = items)
    }
}
