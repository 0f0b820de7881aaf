package unnamed

import android.util.Pair
import android.view.View

import by.sydetro.android.cardreader.model.EmvCard
import by.sydetro.android.cardreader.utils.NFCUtils
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository

import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse

import java.util.ArrayList
import java.util.Date

/**
 * Runs one of many small jobs chosen by kind. first and second are cast to the types that kind
 * expects, so a mismatched pair throws ClassCastException only when run.
 */
class TaskRunnable2(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Shortcut for kind 20, which calls function with card and discards the result.
     */
    constructor(function: (EmvCard) -> Any?, card: EmvCard) : this(20, function, card)

    override fun run() {
        when (kind) {
            // The library-internal kinds stand in TaskRunnable2LibraryInternals, and the app kinds that
            // nothing creates in TaskRunnable2UnusedBranches; any other kind does nothing here.

            5 -> {
                val callbacks = first as ArrayList<Pair<GraphRequest.Callback, GraphResponse>>
                val requestBatch = second as GraphRequestBatch
                // Per-request callbacks all run, in list order, before any batch callback.
                for (pair in callbacks) {
                    val reqCallback = pair.first
                    val response = pair.second
                    reqCallback.onCompleted(response)
                }
                for (batchCallback in requestBatch.callbacks)
                    batchCallback.onBatchCompleted(requestBatch)
            }

            20 -> {
                val block = first as (EmvCard) -> Any?
                val card = second as EmvCard
                block.invoke(card)
            }

            21 -> {
                val fragment = first as LoggerFragment
                val anchor = second as View
                NFCUtils.showMessageAndDisable(fragment, anchor)
            }

            25 -> {
                val fragment = first as PaymentStatusFragment
                val statusTask = second as PaymentStatusTask
                // The status task always runs on the UI thread, whichever thread this runs on.
                fragment.mainActivity.runOnUiThread(statusTask)
            }

            28 -> {
                // entries older than 180 days are handed to the dao; the item is stored only if its order is new
                val repo = first as PurchaseRepository
                val item = second as PurchaseItem
                try {
                    // Same 180-day cutoff as kind 8 in TaskRunnable2UnusedBranches. Any exception in
                    // this block drops the item without notice.
                    val cutoff = Date().time - 86_400_000L * 180L
                    val dao = repo.purchaseDao
                    val purchases = dao.getByCreatedAt(cutoff)
                    dao.insertAll(purchases)
                    val existing = dao.getByOrderId(item.orderId)
                    // Items whose orderId is already stored are skipped, so repeats are never
                    // inserted twice.
                    if (existing.isEmpty()) dao.insertItem(item)
                } catch (_: Exception) { }
            }
        }
    }
}
