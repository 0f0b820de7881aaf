/*
 * Loads line rows by line id and clears the line table through LineDao on the diskIO executor,
 * delivering every callback through the mainThread executor.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.LineDao

import javax.inject.Singleton

@Singleton
class LineRepository(val appExecutors: AppExecutors,
                     val lineDao: LineDao) : LineDataSource {

    fun loadLineItems(
        id: Int,
        callback: LineDataSource.LoadLineItemsCallback
    ) = appExecutors.diskIO.execute {
        // This read is not guarded, so a query exception ends the task and neither callback is
        // called.
        val lineItems = lineDao.getByLineId(id)
        appExecutors.mainThread.execute {
            if (lineItems.isEmpty()) {
                callback.onLineItemsEmpty()
            } else {
                callback.onLineItemsLoaded(lineItems)
            }
        }
    }


    fun deleteAllLineItems(callback: LineDataSource.DeleteLineItemsCallback) =
        appExecutors.diskIO.execute {

        // A failure in either the read or the delete returns early, so onDeleted is posted only
        // when both succeed.
        try {
            lineDao.getAll().also { trans ->
                lineDao.deleteLines(trans)
            }
        } catch (ignored: Throwable) {
            return@execute
        }
        appExecutors.mainThread.execute {
            callback.onDeleted()
        }
    }

    companion object
}
