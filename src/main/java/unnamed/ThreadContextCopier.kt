/*
 * Used as a fold step over coroutine context elements: each element is added to the accumulated
 * context p1. Copyable elements are checked against the shared contextRef by key; they are added
 * through K() when absent (if copyable is set), or added through T() after contextRef is updated
 * through k0().
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CopyableThreadContextElement

class ThreadContextCopier(
    @JvmField val contextRef: Ref.ObjectRef<CoroutineContext>,
    @JvmField val copyable: Boolean
): Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {

    override operator fun invoke(p1: CoroutineContext, p2: CoroutineContext.Element): CoroutineContext {
        if (p2 !is CopyableThreadContextElement<*>) return p1.plus(p2)
        if (contextRef.element.Z(p2.key) == null) return p1.plus(if (copyable) p2.K() else p2)
        contextRef.element = contextRef.element.k0(p2.key)
        return p1.plus(p2.T())
    }
}
