/*
 * Loads, bulk-inserts and clears line records through LineDao on the disk IO executor. Load and
 * delete results are posted to the main thread, while insert callbacks run on the disk IO thread
 * itself.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.LineDao
import javax.inject.Singleton

@Singleton
open class LineRepository(
    val executors: AppExecutors,
    val lineDao: LineDao
) : LineDataSource {


    open fun loadLineItems(
        id: Int,
        callback: LineDataSource.LoadLineItemsCallback
    ) = executors.diskIO().execute {
        val lineItems = lineDao.getByTransport(id)
        executors.mainThread().execute {
            if (lineItems.isEmpty()) {
                callback.onLineItemsEmpty()
            } else {
                callback.onLineItemsLoaded(lineItems)
            }
        }
    }

    open fun insertAllLineItems(
        LineItems: List<Line>,
        insertAllItemsCallback: LineDataSource.InsertAllItemsCallback
    ) = executors.diskIO().execute {
        // onSuccess sits inside the try, so an exception thrown by the callback itself is also
        // reported through onError.
        try {
            lineDao.insertAll(LineItems)
            insertAllItemsCallback.onSuccess()
        } catch (e: Exception) {
            insertAllItemsCallback.onError(e)
        }
    }


    open fun deleteAllLineItems(callback: LineDataSource.DeleteLineItemsCallback) =
        executors.diskIO().execute {

        // Any Throwable from getAll or delete ends the task early, and onDeleted is then never
        // called.
        try {
            lineDao.getAll().also { trans ->
                lineDao.delete(trans)
            }
        } catch (ignored: Throwable) {
            return@execute
        }
        executors.mainThread().execute {
            callback.onDeleted()
        }
    }

    companion object
}
