/*
 * Predicate over navigation destinations that looks up destination.b.e as a key in navigator.m.
 */
package unnamed

import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl

/**
 * Accepts destinations whose id has no saved back stack entry.
 */
class DestinationFilter(private val navigator: NavControllerImpl, private val mode: Int) : (NavDestination) -> Boolean {

    override fun invoke(destination: NavDestination): Boolean {
        // Both modes run the same lookup, and the result is negated, so true means the key is
        // absent.
        val containsKey = when (mode) {
            0 -> navigator.m.containsKey(destination.b.e)
            else -> navigator.m.containsKey(destination.b.e)
        }
        return !containsKey
    }
}
