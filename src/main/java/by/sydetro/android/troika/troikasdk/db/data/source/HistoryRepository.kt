/*
 * Reads and writes travel history through HistoryDao on the diskIO executor. Most loads go through
 * dispatchHistoryLoad, which runs a query lambda on the disk thread, groups the rows with
 * GroupedHistoryItem.groupItems, sorts them newest first and posts onNoHistory or onHistoryLoaded
 * to mainThread; dispatchHistoryNoGroupingLoad does the same without grouping. loadHistory
 * differs: it calls the callback on the disk thread and runs dataFromServerCallback when the table
 * is empty. saveHistoryItem prunes old rows before inserting, and the delete methods post
 * onDeleted to mainThread.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import android.content.Context

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem

import java.util.Date
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class HistoryRepository(val appExecutors: AppExecutors,
                        context: Context,
                        val historyDao: HistoryDao) : HistoryDataSource {

    /**
     * Both callbacks run on the diskIO thread; on an empty table onNoHistory fires first, then
     * dataFromServerCallback.
     */
    fun loadHistory(callback: HistoryDataSource.LoadHistoryItemsCallback, dataFromServerCallback: () -> Unit) {
        appExecutors.diskIO.execute(Runnable {
            val items = historyDao.getHistories()
            if (items.isEmpty()) {
                callback.onNoHistory()
                dataFromServerCallback()
                Timber.e("!TT DB - No history in DB")
                return@Runnable
            }
            // Logs the whole row list at error level on every non-empty load.
            Timber.e("!TT DB - ${items.size} items in DB: $items")
            // Grouped but not re-sorted here, unlike the lists built by dispatchHistoryLoad.
            val listWithHeader = GroupedHistoryItem.groupItems(items)
            callback.onHistoryLoaded(listWithHeader)
        })
    }

    fun loadHistoryItemsByCard(
        cardNumber: String,
        callback: HistoryDataSource.LoadHistoryItemsCallback
    ) = dispatchHistoryLoad(callback) { historyDao.getHistoriesByNumber(cardNumber) }


    /**
     * When full is false, trips (the rows with a last transit time, see loadTripsItems) are left
     * out of the result.
     */
    fun loadHistoryItems(callback: HistoryDataSource.LoadHistoryItemsCallback, full: Boolean) =
        dispatchHistoryLoad(callback) { if(full) historyDao.getHistories() else historyDao.getHistories().filter { it.lastTransitTime == 0L } }

    /**
     * Same filter as loadHistoryItems, but delivers the raw rows sorted newest first.
     */
    fun loadHistoryItemsNoGrouping(callback: HistoryDataSource.LoadHistoryItemsCallbackNoGroupping, full: Boolean) =
        dispatchHistoryNoGroupingLoad(callback) { if(full) historyDao.getHistories() else historyDao.getHistories().filter { it.lastTransitTime == 0L } }

    /**
     * Trips are the rows with a last transit time, the latest transit first.
     */
    fun loadTripsItems(callback: HistoryDataSource.LoadHistoryItemsCallback) =
        dispatchHistoryLoad(callback) { historyDao.getHistoriesSince(0L) }

    /**
     * contains is a substring match, so cardNumber "12" also keeps a row whose card number is
     * "9123".
     */
    fun loadTripsItemsByCard(cardNumber: String, callback: HistoryDataSource.LoadHistoryItemsCallback) =
        dispatchHistoryLoad(callback) { historyDao.getHistoriesSince(0L).filter { it.cardNumber.contains(cardNumber) } }

    fun loadHistoryItemsBySessionId(
        sessionId: String,
        callback: HistoryDataSource.LoadHistoryItemsCallback
    ) = dispatchHistoryLoad(callback) { historyDao.getHistoriesBySessionId(sessionId) }


    private fun dispatchHistoryLoad(
        callback: HistoryDataSource.LoadHistoryItemsCallback,
        query: () -> List<HistoryItem>
    ) = appExecutors.diskIO.execute {
        val items = query()
        // Sorting follows grouping and uses each entry's item.createdAt; entries at 100 and 300
        // come out as 300, then 100.
        val history = GroupedHistoryItem.groupItems(items)
            .sortedByDescending { it.item.createdAt }
        appExecutors.mainThread.execute {
            // Emptiness is tested on the raw rows, so any non-empty query reaches onHistoryLoaded
            // whatever grouping produced.
            if (items.isEmpty()) {
                callback.onNoHistory()
            } else {
                callback.onHistoryLoaded(history)
            }
        }
    }

    private fun dispatchHistoryNoGroupingLoad(
        callback: HistoryDataSource.LoadHistoryItemsCallbackNoGroupping,
        query: () -> List<HistoryItem>) {
        appExecutors.diskIO.execute {
            val items = query()
            // Sorting stays on the disk thread; the mainThread task only delivers.
            val history = items.sortedByDescending { it.createdAt }
            appExecutors.mainThread.execute {
                if (items.isEmpty()) {
                    callback.onNoHistory()
                } else {
                    callback.onHistoryLoaded(history)
                }
            }
        }
    }


    /**
     * The cutoff is 180 × 86,400,000 ms = 15,552,000,000 ms before now; pruning comes first so the
     * table is trimmed on every save.
     */
    fun saveHistoryItem(history: HistoryItem) = appExecutors.diskIO.execute {
        // 180 дней назад
        val previousDate = Date().time - 15552000000L

        try {
            historyDao.deleteHistoriesOlderThan(previousDate)
        } catch (e: Exception) {
            // ошибки удаления старых записей игнорируются
        }

        // The insert is outside the try, so its exception escapes into the diskIO executor and is
        // not reported to the caller.
        historyDao.insertItem(history)
    }

    /**
     * Removes every row sharing history's orderId and operation, not only the row passed in.
     */
    fun deleteHistoryItem(
        history: HistoryItem,
        callback: HistoryDataSource.DeleteHistoryCallback
    ) = appExecutors.diskIO.execute {
        // удаляем транзакции заказа с этой операцией
        historyDao.deleteHistoriesByOrderAndOperation(
            orderId = history.orderId, operation = history.operation
        )

        appExecutors.mainThread.execute {
            callback.onDeleted()
        }
    }


    /**
     * All rows are read, then removed as an ArrayList copy; a DAO exception stops the task before
     * onDeleted is posted.
     */
    fun deleteAllHistory(callback: HistoryDataSource.DeleteHistoryCallback) =
        appExecutors.diskIO.execute {

        // удаляем всю историю
        historyDao.getHistories().also { trans ->
            historyDao.removeHistories(ArrayList(trans))
        }

        appExecutors.mainThread.execute {
            callback.onDeleted()
        }
    }

    companion object
}
