/*
 * Callback run for each back stack entry it receives: it sets both shared flags to true, then
 * passes the entry, the saveState flag and the queue to navigator.m.
 */
package unnamed

import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import kotlin.collections.ArrayDeque
import kotlin.jvm.internal.Ref

class BackStackEntryCallback(
    private val firstFlag: Ref.BooleanRef,
    private val secondFlag: Ref.BooleanRef,
    private val navigator: NavControllerImpl,
    private val saveState: Boolean,
    private val backQueue: ArrayDeque<*>
) : (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        firstFlag.element = true
        secondFlag.element = true
        navigator.m(entry, saveState, backQueue)
    }
}
