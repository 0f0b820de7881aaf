/*
 * Orders HistoryItem values oldest first by createdAt; T is cast unchecked, so other element types
 * throw ClassCastException.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.db.data.HistoryItem

class HistoryItemAscendingComparator<T> : Comparator<T> {

    override fun compare(entity1: T, entity2: T): Int {
        return (entity1 as HistoryItem).createdAt.compareTo((entity2 as HistoryItem).createdAt)
    }
}
