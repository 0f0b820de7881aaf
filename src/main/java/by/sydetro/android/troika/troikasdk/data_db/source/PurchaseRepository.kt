/*
 * Runs PurchaseDao reads and writes on the disk executor and reports results through
 * PurchaseDataSource callbacks. Delete and load results are posted back to the main-thread
 * executor. insertAllItems calls its callback straight from the disk thread, and savePurchaseItem
 * reports nothing. The injected executors and DAO are the only state, and every call shares them.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.data_db.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.PurchaseDao
import java.util.Date
import javax.inject.Singleton

@Singleton
open class PurchaseRepository(
    val appExecutors: AppExecutors,
    val purchaseDao: PurchaseDao
) : PurchaseDataSource{
    open fun deletePurchaseItems(callback: PurchaseDataSource.DeletePurchaseItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                // The rows just read are passed straight to deleteItems. If either call throws,
                // the task returns early and onDeleted is never called, so the caller gets no
                // signal at all.
                val purchaseItems = purchaseDao.getItems()
                purchaseDao.deleteItems(purchaseItems)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread().execute{
                callback.onDeleted()
            }
        }
    }

    open fun insertAllItems(purchaseItem: List<PurchaseItem>, insertAllItemsCallback: PurchaseDataSource.InsertAllItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                purchaseDao.insertItems(purchaseItem)
                // onSuccess sits inside the try, so an Exception thrown by the callback itself is
                // caught and delivered to onError.
                insertAllItemsCallback.onSuccess()
            } catch (t: Exception) {
                insertAllItemsCallback.onError(t)
            }
        }
    }

    open fun loadPurchaseItems(callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        appExecutors.diskIO().execute {
            // No try guards this query, so if it throws, neither callback runs.
            val purchaseItems = purchaseDao.getItems()
            appExecutors.mainThread().execute {
                if (purchaseItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onPurchaseItemsEmpty()
                } else {
                    callback.onPurchaseItemsLoaded(purchaseItems)
                }
            }
        }
    }

    open fun loadPurchaseItemsByCardNumber(cardNumber: String, callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        appExecutors.diskIO().execute {
            val purchaseItems = purchaseDao.getItemsByCardNumber(cardNumber)
            appExecutors.mainThread().execute {
                if (purchaseItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onPurchaseItemsEmpty()
                } else {
                    callback.onPurchaseItemsLoaded(purchaseItems)
                }
            }
        }
    }

    open fun savePurchaseItem(purchaseItem: PurchaseItem) {
        appExecutors.diskIO().execute {
            try {
                // Items older than 180 days are removed before saving.
                val expDate = Date().time - (180 * 24 * 60 * 60 * 1000.0).toLong()
                val oldPurchaseItems = purchaseDao.getItemsOlderThan(expDate)
                purchaseDao.deleteItems(oldPurchaseItems)
                // The insert shares the try with the pruning, so a failed query or delete also
                // skips it.
                purchaseDao.insertItem(purchaseItem)
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }


    companion object

}
