package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * The library-internal part of [TwoArgAction] (kotlinx.coroutines' flow invariant check), moved
 * aside verbatim. The real library never calls this; the file stays out of the build
 * (build/outside-build.txt).
 */
class TwoArgActionLibraryInternals(private val forwardingInstance: Any?,
        private val kind: Int) : Function2<Any?, Any?, Any> {

    override operator fun invoke(p1: Any?, p2: Any?): Any {
        return when(kind) {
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
