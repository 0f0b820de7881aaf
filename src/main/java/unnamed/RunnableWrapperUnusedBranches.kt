package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.OfferFragment
import by.sydetro.android.troika.troikasdk.`DBHelper$getTickets$ticketCallback$1`

/**
 * The app's own parts of [RunnableWrapper] that cannot compile here, moved aside verbatim with their
 * kind numbers: the offer screen's loading view (kind 6: OfferFragment keeps its binding private and
 * the build's offer binding has no loadingView) and the retry of DBHelper.getTickets (the default
 * branch: it needs that method's ticket callback and DbHelperTask, whose DBHelper.handleCallback no
 * file of the tree has or describes). The file stays out of the build (build/outside-build.txt).
 */
class RunnableWrapperUnusedBranches (
    val payload: Any?,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            6 -> {
                val fragment = (payload as OfferFragment)
                // The binding is only touched while the fragment is attached. binding!! still
                // throws if the binding is null while attached.
                if (fragment.isAdded) {
                    fragment.binding!!.loadingView.visibility = View.GONE
                }
            }
            else -> {
                        // Reached for every kind not listed above, including negative values or
                        // values above 28. The payload must then be the getTickets callback, and a
                        // DbHelperTask of kind 0 is posted 5000 ms later.
                        val task = payload as `DBHelper$getTickets$ticketCallback$1`
                        val helper = task.helper.appExecutors.mainThread
                        helper.handler.postDelayed(DbHelperTask(task.helper, task.callback, 0), 5000)
            }
        }
    }
}
