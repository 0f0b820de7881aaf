package by.sydetro.android.troika.troikasdk.db.data.source

import android.content.Context

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.HistoryDao
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem

import javax.inject.Singleton

import timber.log.Timber

@Singleton
class HistoryRepository(val appExecutors: AppExecutors,
                        context: Context,
                        val historyDao: HistoryDao) : HistoryDataSource {

    fun loadHistory(callback: HistoryDataSource.LoadHistoryItemsCallback, dataFromServerCallback: () -> Unit) {
        // The DAO read runs on diskIO, so both callbacks fire on that thread, never the caller's.
        appExecutors.diskIO.execute(Runnable {
            val items = historyDao.getHistories()
            // An empty table reports onNoHistory first, then asks for a server fetch, still on
            // diskIO.
            if (items.isEmpty()) {
                callback.onNoHistory()
                dataFromServerCallback()
                Timber.e("!TT DB - No history in DB")
                return@Runnable
            }
            Timber.e("!TT DB - ${items.size} items in DB: $items")
            val listWithHeader = GroupedHistoryItem.groupItems(items)
            callback.onHistoryLoaded(listWithHeader)
        })
    }

    companion object
}
