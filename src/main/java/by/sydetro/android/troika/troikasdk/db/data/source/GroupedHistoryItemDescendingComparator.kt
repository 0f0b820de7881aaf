/*
 * Orders grouped history entries newest first by item.createdAt; T is cast unchecked, so any other
 * element type throws ClassCastException.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem

class GroupedHistoryItemDescendingComparator<T> : Comparator<T> {

    override fun compare(entity1: T, entity2: T): Int {
        // Swapped operands give descending order: createdAt 5 against 9 yields a positive result,
        // so the 9 entry sorts first.
        return (entity2 as GroupedHistoryItem).item.createdAt.compareTo((entity1 as GroupedHistoryItem).item.createdAt)
    }
}
