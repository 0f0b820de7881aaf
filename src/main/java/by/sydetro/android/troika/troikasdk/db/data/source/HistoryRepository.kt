package by.sydetro.android.troika.troikasdk.db.data.source

import android.content.Context

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.HistoryDao

import javax.inject.Singleton

import timber.log.Timber

@Singleton
class HistoryRepository(private val appExecutors: AppExecutors,
                        context: Context,
                        private val historyDao: HistoryDao) : HistoryDataSource {

    fun loadHistory(callback: HistoryDataSource.LoadHistoryItemsCallback, dataFromServerCallback: () -> Unit) {
        // The DAO read runs on diskIO, so both callbacks fire on that thread, never the caller's.
        appExecutors.diskIO.execute(Runnable {
            val items = historyDao.getItems()
            // An empty table reports onNoHistory first, then asks for a server fetch, still on
            // diskIO.
            if (items.isEmpty()) {
                callback.onNoHistory()
                dataFromServerCallback()
                Timber.e("!TT DB - No history in DB")
                return@Runnable
            }
            Timber.e("!TT DB - ${items.size} items in DB: $items")
            val listWithHeader = groupHistoryItems(appExecutors, items)
            callback.onHistoryLoaded(listWithHeader)
        })
    }

    companion object
}
