package by.sydetro.android.troika.app.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HistoryViewModel @Inject constructor(val sdk: TroikaSDK) : ViewModel() {

    var q: String? = null
    val historyItems = MutableLiveData<List<HistoryItem>>()
    val tripItems = MutableLiveData<List<HistoryItem>>()
    val purchaseItems = MutableLiveData<List<Any>>()
    val filterActive = MutableLiveData<Boolean>()

    /**
     * Each load reports through its own callback, which writes only its own LiveData, so the three
     * results can arrive in any order.
     */
    fun applyFilter(query: String?) {
        q = query

        // True only for a non-null, non-empty query.
        filterActive.l(!query.isNullOrEmpty())

        val loadHistoryCallback = object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onHistoryLoaded(historyItems_: List<HistoryItem>?) {
                historyItems.m(historyItems_)
            }

            // An empty list is posted rather than nothing, so observers still get a value when
            // there is no history.
            override fun onNoHistory() {
                historyItems.m(emptyList())
            }
        }

        val loadTripCallback = object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onHistoryLoaded(l: List<HistoryItem>?) {
                tripItems.m(l)
            }

            override fun onNoHistory() {
                tripItems.m(emptyList())
            }
        }

        val loadPurchaseCallback = object : PurchaseDataSource.LoadPurchaseItemsCallback {
            override fun onPurchaseLoaded(purchaseItems_: List<Any>) {
                purchaseItems.m(purchaseItems_)
            }

            override fun onNoPurchase() {
                purchaseItems.m(emptyList())
            }
        }

        // q is copied to a local so the null check smart-casts. An empty query is not null, so it
        // takes the filtered branch even though filterActive is false.
        val filter = q
        if (filter == null) {
            // Only the unfiltered history load depends on admin mode. The filtered loads ignore
            // it.
            sdk.loadHistory(DBHelper.libPreferences.isAdmin, loadHistoryCallback)
            sdk.loadTrips(loadTripCallback)
            sdk.loadPurchases(loadPurchaseCallback)
        } else {
            sdk.loadHistory(filter, loadHistoryCallback)
            sdk.loadTrips(filter, loadTripCallback)
            sdk.loadPurchases(filter, loadPurchaseCallback)
        }
    }

    /**
     * After a delete, purchaseItems gets an empty list instead of a reload.
     */
    inner class DeletePurchaseCallback : PurchaseDataSource.DeletePurchaseItemsCallback {

        override fun onDeleted() {
            purchaseItems.m(emptyList())
        }
    }
}
