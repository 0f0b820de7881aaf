package unnamed

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.PayCallback

/**
 * The app's own parts of [MultiTaskRunnable] that nothing in the tree creates (the old pay route),
 * moved aside verbatim with their kind numbers. The file stays out of the build
 * (build/outside-build.txt).
 */
class MultiTaskRunnableUnusedBranches(val taskId: Int, val first: Any, val second: Any): Runnable
{
    override fun run() {
        val any1 = first
        val any2 = second

        when (taskId) {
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
