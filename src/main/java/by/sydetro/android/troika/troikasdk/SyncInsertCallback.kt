package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.source.CodeDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.GateDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.LineDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.RCDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.TicketDataSource
import timber.log.Timber
import unnamed.AutoFocusTask
import unnamed.DbInsertTask2
import unnamed.RunnableWrapper

/**
 * The insert callbacks of the lists a sync brings (DBHelper.processSyncResponse runs a DbInsertTask
 * for each, whose odd step hands the list and its callback to the repository): a stored list is
 * logged (SYNC) with its size; a failed one is logged and, where the list has its retry runnable
 * (RunnableWrapper of retryKind, DbInsertTask2, AutoFocusTask), inserted again a little later.
 */
abstract class SyncInsertCallback(
    @JvmField val helper: DBHelper,
    @JvmField val items: ArrayList<*>,
    private val listName: String,
    private val retryKind: Int? = null,
) {
    open fun onSuccess() = helper.log("SYNC", "$listName saved: ${items.size}")

    open fun onError(exception: Exception) {
        Timber.tag("SYNC").e(exception)
        retryKind?.let { RunnableWrapper(this, it).run() }
    }
}

class CodeInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "codes"), CodeDataSource.InsertAllItemsCallback

class GateInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "gates"), GateDataSource.InsertAllItemsCallback {
    override fun onError(exception: Exception) {
        super.onError(exception)
        AutoFocusTask(this, exception).run()
    }
}

class LineInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "lines", 1), LineDataSource.InsertAllItemsCallback

class PurchaseInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "purchases", 12), PurchaseDataSource.InsertAllItemsCallback

class RcInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "config"), RCDataSource.InsertAllItemsCallback {
    override fun onError(exception: Exception) {
        super.onError(exception)
        DbInsertTask2(this, exception).run()
    }
}

class StationInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "stations", 18), StationDataSource.InsertAllItemsCallback

class TicketInsertCallback(helper: DBHelper, items: ArrayList<*>) :
    SyncInsertCallback(helper, items, "tickets", 28), TicketDataSource.InsertAllItemsCallback
