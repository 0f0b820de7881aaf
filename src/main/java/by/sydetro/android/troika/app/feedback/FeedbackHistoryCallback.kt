package by.sydetro.android.troika.app.feedback

import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource

class FeedbackHistoryCallback(private val viewModel: FeedbackViewModel) : HistoryDataSource.LoadHistoryItemsCallbackNoGroupping {

    /**
     * Sets an empty list rather than leaving stale cards. The history arrives on the repository's
     * thread, so the value is posted to the main thread.
     */
    override fun onNoHistory() { viewModel.historyLiveData.postValue(ArrayList<String>()) }

    override fun onHistoryLoaded(historyItems: List<HistoryItem>) {
        val cards = ArrayList<String>()
        // Sorting newest first before deduplicating orders cards by their latest operation. For
        // example, A at 3, B at 2 and A at 1 give [A, B].
        val historyItemList = historyItems.sortedByDescending { it.createdAt }
        val historyFiltered = historyItemList.filterNot { it.operation in viewModel.troikaSDK.excludedOperations }
        historyFiltered.forEach { historyItem ->
            if (!cards.contains(historyItem.cardNumber)) cards.add(historyItem.cardNumber)
        }

        viewModel.historyLiveData.postValue(cards)
    }
}
