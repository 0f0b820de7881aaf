package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.PurchaseDao
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem

import java.util.Date

import javax.inject.Singleton
import unnamed.RunnableWrapper

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO.
 */
@Singleton
class PurchaseRepository(val appExecutors: AppExecutors,
                         val purchaseDao: PurchaseDao) : PurchaseDataSource {

    /**
     * Clears the whole table. onDeleted reaches the main thread only if both the read and the
     * delete succeed; any Throwable ends the task with no callback.
     */
    fun deletePurchaseItems(callback: PurchaseDataSource.DeletePurchaseItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                val purchaseItems = purchaseDao.getAll()
                purchaseDao.deleteItems(purchaseItems)
            } catch (t: Throwable) {
                return@execute
            }
            appExecutors.mainThread.execute(RunnableWrapper(callback, 11))
        }
    }

    /**
     * Exactly one callback is posted to the main thread. If getAll throws, neither is called.
     */
    fun loadPurchaseItems(callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        appExecutors.diskIO.execute {
            val purchaseItems = purchaseDao.getAll()
            appExecutors.mainThread.execute {
                if (purchaseItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onEmpty()
                } else {
                    callback.onLoaded(purchaseItems)
                }
            }
        }
    }

    /**
     * Same contract as loadPurchaseItems, limited to rows matching cardNumber.
     */
    fun loadPurchaseItemsByCardNumber(cardNumber: String, callback: PurchaseDataSource.LoadPurchaseItemsCallback) {
        appExecutors.diskIO.execute {
            val purchaseItems = purchaseDao.getByCardNumber(cardNumber)
            appExecutors.mainThread.execute {
                if (purchaseItems.isEmpty()) {
                    // This will be called if the table is new or just empty.
                    callback.onEmpty()
                } else {
                    callback.onLoaded(purchaseItems)
                }
            }
        }
    }

    /**
     * No callback is given and failures are dropped, so callers cannot tell whether the item was
     * stored.
     */
    fun savePurchaseItem(purchaseItem: PurchaseItem) {
        appExecutors.diskIO.execute {
            try {
                // Items older than 180 days are removed before saving.
                val expDate = Date().time - (180 * 24 * 60 * 60 * 1000.0).toLong()
                purchaseDao.deleteOlderThan(expDate)
                // The purge runs first, so this call never removes the item it inserts.
                purchaseDao.insertItem(purchaseItem)
            } catch (e: Exception) {
                // Failures are ignored.
            }
        }
    }

    companion object
}
