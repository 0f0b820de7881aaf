package by.sydetro.android.troika.app.history

import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource

/**
 * After the history rows are deleted, the history and trip lists get the same empty list instead
 * of a reload.
 */
class DeleteHistoryCallback(val viewModel: HistoryViewModel) : HistoryDataSource.DeleteHistoryCallback {

    override fun onDeleted() {
        val listEmpty = listOf<GroupedHistoryItem>()
        viewModel.historyItems.postValue(listEmpty)
        viewModel.tripItems.postValue(listEmpty)
    }
}
