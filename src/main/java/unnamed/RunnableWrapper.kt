/*
 * Runs one action chosen by kind, either calling into payload directly or scheduling a database
 * insert. Kinds 1, 12, 18 and 28 each post a DbInsertTask with the callback's helper and items to
 * the main-thread handler, five seconds later. Each of these passes its own DbInsertTask kind: 4,
 * 6, 10 and 12. A kind not matched in run does nothing and throws nothing.
 */
package unnamed

import android.widget.EditText
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.app.paymenttype.RecurrentOrdersCallback
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.LineInsertCallback
import by.sydetro.android.troika.troikasdk.PurchaseInsertCallback
import by.sydetro.android.troika.troikasdk.StationInsertCallback
import by.sydetro.android.troika.troikasdk.TicketInsertCallback
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import by.sydetro.android.troika.troikasdk.exceptions.NoMFCException
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

/**
 * Runnable that picks its action by kind. Each branch casts payload to the type it expects, so a
 * kind paired with the wrong payload throws ClassCastException when run. The library-internal
 * kinds stand in RunnableWrapperLibraryInternals, the offer screen's step and the getTickets retry
 * in RunnableWrapperUnusedBranches.
 */
class RunnableWrapper (
    val payload: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Drops extra and swaps the argument order, so both constructors build the same object.
     */
    constructor(kind: Int, payload: Any?, extra: Any?) : this(payload, kind)

    override fun run() {
        when (kind) {
            1 -> {
                val callback = payload as LineInsertCallback
                // postDelayed returns at once, so run itself does no database work; the insert
                // runs 5000 ms later on the handler's looper thread.
                callback.helper.executors.mainThread.mainThreadHandler.postDelayed(DbInsertTask(callback.helper, callback.items, 4), 5000)
            }
            7 -> {
                val fragment = payload as PaymentTypeFragment
                fragment.loadRecurrentOrders(
                    true,
                    RecurrentOrdersCallback(fragment)
                )
            }
            // payload runs synchronously on whatever thread called this run.
            8 -> {
                PreferenceHelper.DEF_PREFERENCES
                (payload as Runnable).run()
            }
            11 -> (payload as PurchaseDataSource.DeletePurchaseItemsCallback).onDeleted()
            12 -> {
                val callback = payload as PurchaseInsertCallback
                callback.helper.executors.mainThread.mainThreadHandler.postDelayed(DbInsertTask(callback.helper, callback.items, 6), 5000)
            }
            // Failure is reported by handing a new NoMFCException to onError; nothing is thrown
            // from run.
            14 -> (payload as ReadTroikaCardCallback).onError(NoMFCException())
            16 -> (payload as EditText).requestFocus()
            18 -> {
                val callback = payload as StationInsertCallback
                callback.helper.executors.mainThread.mainThreadHandler.postDelayed(DbInsertTask(callback.helper, callback.items, 10), 5000)
            }
            28 -> {
                val callback = payload as TicketInsertCallback
                callback.helper.executors.mainThread.mainThreadHandler.postDelayed(DbInsertTask(callback.helper, callback.items, 12), 5000)
            }
        }
    }
}
