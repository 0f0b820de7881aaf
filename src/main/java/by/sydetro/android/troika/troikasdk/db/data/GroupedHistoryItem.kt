package by.sydetro.android.troika.troikasdk.db.data

class GroupedHistoryItem(
    val item: HistoryItem
) {
    val items: ArrayList<HistoryItem> = ArrayList()

    /**
     * Only item decides equality and hashCode; the contents of items are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is GroupedHistoryItem && item == other.item
        }
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "GroupedHistoryItem(item=$item)"
    }

    companion object {}
}
