package by.sydetro.android.troika.troikasdk.db.data

class GroupedFeedbackItem(
    val item: FeedbackItem
) {
    val feedbacks: ArrayList<FeedbackItem> = ArrayList()
    val groups: ArrayList<GroupedFeedbackItem> = ArrayList()

    companion object {}

    /**
     * Equality and hashCode depend only on item. feedbacks and groups are ignored, so adding to
     * them never changes the hash.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is GroupedFeedbackItem && item == other.item
        }
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "GroupedFeedbackItem(item=$item)"
    }
}
