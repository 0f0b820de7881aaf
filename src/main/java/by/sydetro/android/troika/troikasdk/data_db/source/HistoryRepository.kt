/*
 * Reads, saves and deletes card history records through HistoryDao, with every DAO call run on the
 * disk IO executor. Each load method only picks a DAO query and passes it as a lambda to one of
 * two dispatch helpers. The helpers run the query off the main thread, sort the rows newest first
 * and post one callback, empty or loaded, to the main thread. Saving prunes old records before it
 * inserts, and deletes post onDeleted to the main thread once the DAO call returns.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import android.content.Context
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.data_db.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.data_db.HistoryItem
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import java.util.Date
import javax.inject.Singleton

@Singleton
open class HistoryRepository(
    val executors: AppExecutors,
    val context: Context,
    val historyDao: HistoryDao
) : HistoryDataSource{

    open fun loadHistoryItemsByCard(
        cardNumber: String,
        callback: HistoryDataSource.LoadHistoryItemsCallback
    ) = dispatchHistoryLoad(callback) { historyDao.getByCard(cardNumber) }


    /**
     * full = true runs getAll and false runs getAllExceptTrips; the choice is made inside the
     * lambda, so it is evaluated on the disk IO thread.
     */
    open fun loadHistoryItems(callback: HistoryDataSource.LoadHistoryItemsCallback, full: Boolean) =
        dispatchHistoryLoad(callback) { if(full) historyDao.getAll() else historyDao.getAllExceptTrips() }

    /**
     * Same query choice as loadHistoryItems, but the results reach the callback as individual
     * items rather than groups.
     */
    open fun loadHistoryItemsNoGrouping(callback: HistoryDataSource.LoadHistoryItemsCallbackNoGroupping, full: Boolean) =
        dispatchHistoryNoGroupingLoad(callback) { if(full) historyDao.getAll() else historyDao.getAllExceptTrips() }

    open fun loadTripsItems(callback: HistoryDataSource.LoadHistoryItemsCallback) =
        dispatchHistoryLoad(callback) { historyDao.getTrips() }

    open fun loadTripsItemsByCard(cardNumber: String, callback: HistoryDataSource.LoadHistoryItemsCallback) =
        dispatchHistoryLoad(callback) { historyDao.getTripsByCard(cardNumber) }

    open fun loadHistoryItemsBySessionId(
        sessionId: String,
        callback: HistoryDataSource.LoadHistoryItemsCallback
    ) = dispatchHistoryLoad(callback) { historyDao.getBySessionId(sessionId) }


    /**
     * Runs f on the disk IO thread, groups the rows with GroupedHistoryItem.group and sorts the
     * groups by their lead item's createdAt, newest first, then switches to the main thread to
     * report.
     */
    private fun dispatchHistoryLoad(
        callback: HistoryDataSource.LoadHistoryItemsCallback,
        f: () -> List<HistoryItem>
    ) = executors.diskIO().execute {
        val items = f()
        val history = GroupedHistoryItem.group(items)
            .sortedByDescending { it.leadItem.createdAt }
        executors.mainThread().execute {
            // Emptiness is judged on the raw rows, not on the grouped list, and grouping and
            // sorting still run for an empty result.
            if (items.isEmpty()) {
                callback.onHistoryEmpty()
            } else {
                callback.onHistoryLoaded(history)
            }
        }
    }

    /**
     * Same flow as dispatchHistoryLoad without grouping: rows with createdAt 100, 300 and 200
     * arrive as 300, 200, 100.
     */
    private fun dispatchHistoryNoGroupingLoad(
        callback: HistoryDataSource.LoadHistoryItemsCallbackNoGroupping,
        f: () -> List<HistoryItem>) {
        executors.diskIO().execute {
            val items = f()
            val history = items.sortedByDescending { it.createdAt }
            executors.mainThread().execute {
                if (items.isEmpty()) {
                    callback.onHistoryEmpty()
                } else {
                    callback.onHistoryLoaded(history)
                }
            }
        }
    }


    /**
     * Old rows are pruned on each save rather than on a schedule; the cutoff is the current epoch
     * milliseconds minus 180 × 86,400,000 = 15,552,000,000 ms.
     */
    open fun saveHistoryItem(history: HistoryItem) = executors.diskIO().execute {
        // 180 дней назад
        val previousDate = Date().time - 15552000000L
        val oldItems = historyDao.getOlderThan(previousDate)

        // Only the delete is guarded, so a failed prune still lets the new item be inserted; an
        // exception from getOlderThan or insert is not caught here.
        try {
            historyDao.delete(oldItems)
        } catch (e: Exception) {
            // ошибки удаления старых записей игнорируются
        }

        historyDao.insert(history)
    }

    /**
     * Rows are matched only on orderIdText and operation, not on the given instance, so every row
     * sharing that pair is removed.
     */
    open fun deleteHistoryItem(
        history: HistoryItem,
        callback: HistoryDataSource.DeleteHistoryCallback
    ) = executors.diskIO().execute {
        // удаляем транзакции заказа с этой операцией
        historyDao.getByOrderAndOperation(
            orderId = history.orderIdText, operation = history.operation
        ).also {
            historyDao.delete(it)
        }

        // onDeleted is posted even when the query matched no rows.
        executors.mainThread().execute {
            callback.onDeleted()
        }
    }


    /**
     * Loads every row with getAll and deletes that list; if a DAO call throws, no callback is
     * posted.
     */
    open fun deleteAllHistory(callback: HistoryDataSource.DeleteHistoryCallback) =
        executors.diskIO().execute {

        // удаляем всю историю
        historyDao.getAll().also { trans ->
            historyDao.delete(trans)
        }

        executors.mainThread().execute {
            callback.onDeleted()
        }
    }

    companion object
}
