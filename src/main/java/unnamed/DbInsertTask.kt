package unnamed

import by.sydetro.android.troika.troikasdk.CodeInsertCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.GateInsertCallback
import by.sydetro.android.troika.troikasdk.LineInsertCallback
import by.sydetro.android.troika.troikasdk.PurchaseInsertCallback
import by.sydetro.android.troika.troikasdk.RcInsertCallback
import by.sydetro.android.troika.troikasdk.StationInsertCallback
import by.sydetro.android.troika.troikasdk.TicketInsertCallback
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
class DbInsertTask(
    private val helper: DBHelper,
    private val items: ArrayList<*>,
    private val step: Int
) : Runnable {
    override fun run() {
        // Steps 0 to 12 are matched explicitly; 13 and any other value fall to the ticket insert,
        // so a step beyond the table still inserts tickets.
        when (step) {
            // Even steps do no work on the calling thread. They only re-post this task with step +
            // 1 to the network executor, so the insert itself never runs on the caller's thread.
            0 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 1))
            }
            1 -> {
                val callback = CodeInsertCallback(helper, items)
                val repository: CodeRepository = helper.mCodeRepository
                // The insert is queued on the repository's own disk executor, not the helper's.
                // The callback receives the same list and helper, so it can act once the insert
                // finishes.
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertTask(1, repository, items, callback))
            }
            2 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 3))
            }
            3 -> {
                val callback = GateInsertCallback(helper, items)
                val repository: GateRepository = helper.mGateRepository
                // The leading numbers differ per repository and are passed through unchanged. Gate
                // and code inserts use RepositoryInsertTask, while the later tables use
                // RepositoryInsertRunnable.
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertTask(17, repository, items, callback))
            }
            4 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 5))
            }
            5 -> {
                val callback = LineInsertCallback(helper, items)
                val repository: LineRepository = helper.mLineRepository
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertRunnable(1, repository, items, callback))
            }
            6 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 7))
            }
            7 -> {
                val callback = PurchaseInsertCallback(helper, items)
                val repository: PurchaseRepository = helper.purchaseRepository
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertRunnable(12, repository, items, callback))
            }
            8 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 9))
            }
            9 -> {
                val callback = RcInsertCallback(helper, items)
                val repository: RCRepository = helper.mRCRepository
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertRunnable(14, repository, items, callback))
            }
            10 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 11))
            }
            11 -> {
                val callback = StationInsertCallback(helper, items)
                val repository: StationRepository = helper.stationRepository
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertRunnable(24, repository, items, callback))
            }
            12 -> {
                helper.appExecutors.networkIO
                    .execute(DbInsertTask(helper, items, 13))
            }
            else -> {
                // Reached for step 13 and for any unmatched step, including negative ones.
                val callback = TicketInsertCallback(helper, items)
                val repository: TicketRepository = helper.mTicketRepository
                repository.appExecutors.diskIO
                    .execute(RepositoryInsertRunnable(25, repository, items, callback))
            }
        }
    }

}
