/*
 * Wraps one HistoryItem as the head of a group and keeps the other items of the group in a mutable
 * members list that callers fill.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Build
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.stream.IntStream

class GroupedHistoryItem(val item:HistoryItem ){
    var members = mutableListOf<HistoryItem>()

    /**
     * Equality and the hash use only the head item, so groups with the same head but different
     * members are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupedHistoryItem) return false

        if (item != other.item) return false

        return true
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "GroupedHistoryItem(item=$item)"
    }
}
