package unnamed

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.PayCallback

/**
 * The app's own parts of [MultiTaskRunnable] that nothing in the tree creates (the old pay route),
 * moved aside verbatim with their kind numbers (kinds 0-2: the remote-config repository, which runs its own tasks). The file stays out of the build
 * (build/outside-build.txt).
 */
class MultiTaskRunnableUnusedBranches(val taskId: Int, val first: Any, val second: Any): Runnable
{
    override fun run() {
        val any1 = first
        val any2 = second

        when (taskId) {
            0 -> {
                any1 as RCRepository
                any2 as RCDataSource.LoadItemsCallback
                // The DAO is read on the calling thread, and only the result is handed to
                // networkIO.
                val data = any1.rcDao.getAll()
                any1.appExecutors.networkIO.execute(
                    SwitchRunnable(
                        13,
                        data,
                        any2,
                        data
                    )
                )
            }
            1 -> {
                any1 as RCRepository
                any2 as RCDataSource.LoadItemsCallback
                 // Same as case 0, but it reads getAll and passes the result on for the defaults
                 // callback.
                 val data = any1.rcDao.getAll()
                    any1.appExecutors.networkIO.execute(
                        SwitchRunnable(
                            15,
                            data,
                            any2,
                            data
                        )
                    )
            }
            2 -> {
                 any1 as RCRepository
                 any2 as RCDataSource.InsertAllItemsCallback
                try {
                    // Any failure returns here without running the follow-up task, so the callback
                    // is never notified.
                    any1.rcDao.insertAll(any1.rcDao.getAll())
                }
                catch (e: Throwable) {
                    return
                }
                any1.appExecutors.networkIO.execute(
                    TaskRunnable(
                        any2,
                        29
                    )
                )
            }
            27 -> {
                val helper: DBHelper = first as TroikaSDK
                val callback = second as PayCallback
                // A non-empty binding id, card token, SBP token or recurrent id selects
                // payWithBinding; only when all four are empty does a plain pay run.
                if (helper.getTransaction().paymentDetails.bindingId.length > 0 ||
                    helper.getTransaction().paymentDetails.cardToken.length > 0 ||
                    helper.getTransaction().paymentDetails.sbpToken.length > 0 ||
                    helper.getTransaction().paymentDetails.recurrentId.length > 0
                ) {
                    val point = helper.getSalePoint()
                    val details = helper.getTransaction().paymentDetails
                    point.bridge.payWithBinding(details, callback)
                } else {
                    val point = helper.getSalePoint()
                    val details = helper.getTransaction().paymentDetails
                    point.bridge.pay(details, callback)
                }
            }
        }
    }
}
