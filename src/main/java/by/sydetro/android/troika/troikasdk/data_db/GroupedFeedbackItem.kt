/*
 * Builds a two-level tree over a list of FeedbackItem. groupFeedbackItems walks the list once and
 * starts a new top-level node whenever channel_id differs from the previous node's. Inside the
 * "_3f" channel, each run of one feedback_id becomes a child node kept in groups, while other
 * channels collect their items directly in feedbackItems. Each node is keyed by the item that
 * opened it.
 */
package by.sydetro.android.troika.troikasdk.data_db

class GroupedFeedbackItem(val item: FeedbackItem) {

    fun hasFeedbackItems(): Boolean? {
        return !this.feedbackItems.isEmpty()
    }

    fun hasGroups(): Boolean? {
        return !this.groups.isEmpty()
    }

    companion object {

        // Groups items by channel; items of channel "_3f" are further grouped by feedback id
        fun groupFeedbackItems(
            items: List<FeedbackItem>
        ): List<GroupedFeedbackItem> {

            val groupedItems = ArrayList<GroupedFeedbackItem>()
            var item: GroupedFeedbackItem? = null
            var childItem: GroupedFeedbackItem? = null

            // Only adjacent items are merged. For example, channels A, A, _3f(f1), _3f(f1),
            // _3f(f2), B give three nodes: A with two items, _3f with children f1 (two items) and
            // f2 (one item), and B. A channel that reappears later opens a new node.
            for (o in items) {

                val isNewChannel = o.channel_id != if (item != null) item!!.item.channel_id else null
                val isNewFeedback = o.feedback_id != if (childItem != null) childItem!!.item.feedback_id else null
                val hasChildItem = isNewFeedback && o.channel_id == "_3f"

                if (isNewChannel) {

                    item = GroupedFeedbackItem(o)

                    if (hasChildItem) {
                        childItem = GroupedFeedbackItem(o)
                        childItem.feedbackItems.add(o)
                        item.groups.add(childItem)
                    } else {
                        item.feedbackItems.add(o)

                        childItem = null
                    }

                    groupedItems.add(item)

                } else if (childItem != null) {

                    if (hasChildItem) {
                        childItem = GroupedFeedbackItem(o)
                        childItem.feedbackItems.add(o)
                        item?.groups?.add(childItem)
                    } else {
                        childItem.feedbackItems
                            .add(o)
                        // Messages within a child are kept in ascending created order.
                        if (childItem.feedbackItems.size > 1) childItem.feedbackItems
                            .sortBy { it.created }
                    }

                    // Children are ordered newest first by the created time of the item that
                    // opened each child, not by their latest message.
                    if (item!!.groups
                            .size > 1
                    ) item.groups.sortByDescending { it.item.created }

                } else if (item != null) {

                    item.feedbackItems
                        .add(o)
                }
            }

            return groupedItems
        }
    }

    var feedbackItems: MutableList<FeedbackItem>
        private set

    val groups: MutableList<GroupedFeedbackItem>

    init {

        this.feedbackItems = ArrayList()
        this.groups = ArrayList()
    }

    /**
     * Equality and hashing look only at the opening item, so two nodes with the same head compare
     * equal whatever they contain.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is GroupedFeedbackItem) return false

        return item == other.item
    }

    override fun hashCode(): Int {

        return item.hashCode()
    }

    override fun toString(): String {

        return "GroupedFeedbackItem(item=$item)"
    }
}
