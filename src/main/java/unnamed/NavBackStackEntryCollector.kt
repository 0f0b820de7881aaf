/*
 * Per-entry callback that sets the flag, then hands each entry to the nav controller with the
 * backStack slice that ends at that entry; indexRef carries the slice's start across calls.
 */
package unnamed

import android.os.Bundle

import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl

import kotlin.jvm.internal.Ref

class NavBackStackEntryCollector(val visibleFlag: Ref.BooleanRef, val backStack: ArrayList<NavBackStackEntry>, val indexRef: Ref.IntRef, val navController: NavControllerImpl, val args: Bundle?): (NavBackStackEntry) -> Unit {
    override fun invoke(entry: NavBackStackEntry) {
        visibleFlag.element = true
        val i = backStack.indexOf(entry)
        val restoredEntries: List<NavBackStackEntry>
        if (i != -1) {
            // With indexRef at 2 and the entry at index 4, entries 2..4 are passed and the next
            // slice starts at 5; an entry that isn't found passes none and leaves indexRef as it
            // is.
            restoredEntries = backStack.subList(indexRef.element, i + 1)
            indexRef.element = i + 1
        } else restoredEntries = emptyList()
        val destination = entry.destination
        navController.addEntryToBackStack(destination, args, entry, restoredEntries)
    }
}
