package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class TwoArgAction(private val forwardingInstance: Any?,
        private val kind: Int) : Function2<Any?, Any?, Any> {

    override operator fun invoke(p1: Any?, p2: Any?): Any {
        return when(kind) {
            0 -> {
                val paymentPackages = forwardingInstance as List<*>
                val item1 = p1 as FPSItem
                val item2 = p2 as FPSItem
                // Items whose bankPackage matches an earlier entry of paymentPackages sort first.
                // The list needs at least three entries or indexing throws. item1 is checked
                // before item2 at each rank, so when both match the same entry the result is
                // negative.
                when {
                    paymentPackages[0] == item1.bankPackage -> -1
                    paymentPackages[0] == item2.bankPackage -> 1
                    paymentPackages[1] == item1.bankPackage -> -2
                    paymentPackages[1] == item2.bankPackage -> 2
                    paymentPackages[2] == item1.bankPackage -> -3
                    paymentPackages[2] == item2.bankPackage -> 3

                    else -> 0
                }
            }
            1 -> {
                val fragment = forwardingInstance as PaymentStatusFragment
                val dialog = p1 as DialogInterface
                p2 as Int
                // The dialog is dismissed before the fragment. The button index in p2 is only
                // cast.
                dialog.dismiss()
                fragment.exitPayment(false)
                Unit
            }
            else -> {
                val (safeCollector, value) = (forwardingInstance as SafeCollector<Any?>) to (p1 as Int)
                val context: CoroutineContext.Element = p2 as CoroutineContext.Element
                val key: CoroutineContext.Key<*> = context.key
                val elementContext = safeCollector.collectContext[key]
                // A non-Job element must be the very same instance held in the collect context.
                // Any other instance returns Int.MIN_VALUE, and a match adds one to the running
                // count.
                if(key !== Job) {
                    if(context !== elementContext) Int.MIN_VALUE else value + 1
                }
                else {
                    val elementJob = elementContext as Job?
                    var job: Job? = context as Job
                    // Walk up through scope coroutines to the job that owns the emission
                    while(true) {
                        // Only ScopeCoroutine parents are climbed. The walk stops at the expected
                        // job, at the first job of another kind, or at the root.
                        if(job == null || job === elementJob || job !is ScopeCoroutine<*>) break
                        val handle: ChildHandle? = job.parentHandle
                        job = handle?.parent
                    }
                    check(job === elementJob) {
                        "Flow invariant is violated:\n\t\t" +
                                "Emission from another coroutine is detected.\n\t\t" +
                                "Child of $job, expected child of $elementJob.\n\t\t" +
                                "FlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\t" +
                                "To mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }
                    // When the collect context has no Job, nothing is counted.
                    if (elementJob == null) value else value+1
                }
            }
        }
    }

}
