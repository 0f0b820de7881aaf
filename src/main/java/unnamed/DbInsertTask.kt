/*
 * Inserts a list of rows into one of seven SDK tables, with the table chosen by the step number.
 * An even step only queues a new task with the following odd step on the helper's networkIO
 * executor, then returns. That odd step builds the table's insert callback from the helper and the
 * same list, then starts the insert. Code and gate rows call insertAll on their repository
 * directly. Line, purchase, rc, station and ticket rows are queued as a SwitchRunnable on that
 * repository's diskIO executor.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.CodeInsertCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.GateInsertCallback
import by.sydetro.android.troika.troikasdk.LineInsertCallback
import by.sydetro.android.troika.troikasdk.PurchaseInsertCallback
import by.sydetro.android.troika.troikasdk.RcInsertCallback
import by.sydetro.android.troika.troikasdk.StationInsertCallback
import by.sydetro.android.troika.troikasdk.TicketInsertCallback
import by.sydetro.android.troika.troikasdk.db.data.CodeItem
import by.sydetro.android.troika.troikasdk.db.data.GateItem
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository

/**
 * Even steps hand the list over to the network executor with the next step,
 * odd steps insert it through the matching repository.
 */
@Suppress("UNCHECKED_CAST")
class DbInsertTask(
    private val helper: DBHelper,
    private val items: ArrayList<*>,
    private val step: Int
) : Runnable {
    override fun run() {
        // Any step not listed, including 13, negatives and values above 13, takes the ticket
        // branch. Step 12 therefore leads to tickets, and a value such as 14 inserts tickets at
        // once without the networkIO hop.
        when (step) {
            // The new task gets the same helper and the same list, so the odd step works on these
            // exact items. For example, step 0 queues DbInsertTask(helper, items, 1) and returns
            // without touching the database.
            0 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 1))
            }
            1 -> {
                // The callback receives the helper and the same list that is inserted.
                val callback = CodeInsertCallback(helper, items)
                val repository: CodeRepository = helper.codeRepository
                // The cast is unchecked, so an element that is not a CodeItem fails only where it
                // is read as one, not at this line.
                repository.insertAll(items as List<CodeItem>, callback)
            }
            2 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 3))
            }
            3 -> {
                val callback = GateInsertCallback(helper, items)
                val repository: GateRepository = helper.gateRepository
                // Gate and code inserts go through the repository's own insert, while the later
                // tables use SwitchRunnable with the repository's number.
                repository.insertAll(items as List<GateItem>, callback)
            }
            4 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 5))
            }
            5 -> {
                val callback = LineInsertCallback(helper, items)
                val repository: LineRepository = helper.lineRepository
                // Unlike steps 1 and 3, the insert does not start on this thread. It is queued on
                // the repository's own diskIO executor, so the networkIO thread only schedules it.
                repository.appExecutors.diskIO
                    .execute(SwitchRunnable(1, repository, items, callback))
            }
            6 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 7))
            }
            7 -> {
                val callback = PurchaseInsertCallback(helper, items)
                val repository: PurchaseRepository = helper.purchaseRepository
                // The list is passed on uncast; the purchase repository and 12 go to
                // SwitchRunnable together with the callback.
                repository.appExecutors.diskIO
                    .execute(SwitchRunnable(12, repository, items, callback))
            }
            8 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 9))
            }
            9 -> {
                val callback = RcInsertCallback(helper, items)
                val repository: RCRepository = helper.rcRepository
                // Same diskIO hand-off as the line and purchase branches, here with the rc
                // repository and 14.
                repository.appExecutors.diskIO
                    .execute(SwitchRunnable(14, repository, items, callback))
            }
            10 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 11))
            }
            11 -> {
                val callback = StationInsertCallback(helper, items)
                val repository: StationRepository = helper.stationRepository
                // Same diskIO hand-off, here with the station repository and 24.
                repository.appExecutors.diskIO
                    .execute(SwitchRunnable(24, repository, items, callback))
            }
            12 -> {
                helper.executors.networkIO
                    .execute(DbInsertTask(helper, items, 13))
            }
            else -> {
                val callback = TicketInsertCallback(helper, items)
                val repository: TicketRepository = helper.ticketRepository
                // This branch is the only route to tickets, and it passes 25 with the ticket
                // repository.
                repository.appExecutors.diskIO
                    .execute(SwitchRunnable(25, repository, items, callback))
            }
        }
    }

}
