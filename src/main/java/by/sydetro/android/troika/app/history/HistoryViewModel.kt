/*
 * Holds the history screen's three lists and the filter state, which its pages share. applyFilter
 * starts three SDK loads, either unfiltered or by the query. Each result comes back through a
 * callback that posts the list, or posts an empty list when the source reports nothing. The delete
 * methods hand the SDK callbacks instead of returning results.
 */
package by.sydetro.android.troika.app.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HistoryViewModel @Inject constructor(val sdk: TroikaSDK) : ViewModel() {

    /**
     * Last query given to applyFilter; null selects the unfiltered loads.
     */
    var filterQuery: String? = null
    val historyItems = MutableLiveData<List<GroupedHistoryItem>>()
    val tripItems = MutableLiveData<List<GroupedHistoryItem>>()
    val purchaseItems = MutableLiveData<List<PurchaseItem>>()
    /**
     * True only for a non-null, non-empty query, so null and "" both give false.
     */
    val filterActive = MutableLiveData<Boolean>()

    /**
     * setValue below must run on the main thread, so this is called from it. The three loads may
     * finish in any order, and their callbacks use postValue so they may arrive from another
     * thread.
     */
    fun applyFilter(query: String?) {
        filterQuery = query

        filterActive.setValue(!query.isNullOrEmpty())

        val loadHistoryCallback = object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onHistoryLoaded(items: List<GroupedHistoryItem>) {
                historyItems.postValue(items)
            }

            override fun onNoHistory() {
                historyItems.postValue(emptyList())
            }
        }

        val loadTripCallback = object : HistoryDataSource.LoadHistoryItemsCallback {
            override fun onHistoryLoaded(items: List<GroupedHistoryItem>) {
                tripItems.postValue(items)
            }

            override fun onNoHistory() {
                tripItems.postValue(emptyList())
            }
        }

        val loadPurchaseCallback = object : PurchaseDataSource.LoadPurchaseItemsCallback {
            override fun onLoaded(items: List<PurchaseItem>) {
                purchaseItems.postValue(items)
            }

            override fun onEmpty() {
                purchaseItems.postValue(emptyList())
            }
        }

        // filterQuery is copied to a local so the null check smart-casts. An empty query is not null, so it
        // takes the filtered branch even though filterActive is false.
        val filter = filterQuery
        if (filter == null) {
            // Only the unfiltered history load takes the admin flag from the library preferences;
            // the filtered loads do not.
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
     * Inner so it can reach purchaseItems; on success it posts an empty list instead of reloading.
     */
    inner class DeletePurchaseCallback : PurchaseDataSource.DeletePurchaseItemsCallback {

        override fun onDeleted() {
            purchaseItems.postValue(emptyList())
        }
    }

    /** Deletes the history rows; both history lists then show empty (the trips tab's menu). */
    fun deleteHistory() {
        sdk.deleteHistory(DeleteHistoryCallback(this))
    }

    /** Deletes the stored purchases (the purchases tab's menu). */
    fun deletePurchase() {
        sdk.deletePurchaseItems(DeletePurchaseCallback())
    }
}
