/*
 * Turns a flat, ordered list of feedback items into a two-level tree. A run of adjacent items with
 * the same channelId becomes one top entry. Inside channel "_3f", a change of feedbackId starts a
 * child group under that entry. Only adjacent items are merged, so the same channel appearing
 * again later in the list gets a second top entry. equals and hashCode look only at the leading
 * item.
 */
package by.sydetro.android.troika.troikasdk.db.data

class GroupedFeedbackItem(
    val item: FeedbackItem
) {
    /**
     * Holds the items stored directly under this node. The leading item is put here too, unless it
     * opened a child group.
     */
    val feedbacks: ArrayList<FeedbackItem> = ArrayList()
    /**
     * Filled only on top entries whose first item opened a child group.
     */
    val groups: ArrayList<GroupedFeedbackItem> = ArrayList()

    companion object {

        // Groups items by channel; items of channel "_3f" are further grouped by feedback id
        fun groupFeedbackItems(
            items: List<FeedbackItem>
        ): List<GroupedFeedbackItem> {

            val groupedItems = ArrayList<GroupedFeedbackItem>()
            var item: GroupedFeedbackItem? = null
            var childItem: GroupedFeedbackItem? = null

            for (o in items) {

                val isNewChannel = o.channelId != if (item != null) item!!.item.channelId else null
                // When there is no open child group, any non-null feedbackId counts as new.
                val isNewFeedback = o.feedbackId != if (childItem != null) childItem!!.item.feedbackId else null
                // In channel "_3f" a change of feedbackId opens a sub-group, so that channel's
                // entry keeps its items inside groups.
                val hasChildItem = isNewFeedback && o.channelId == "_3f"

                if (isNewChannel) {

                    item = GroupedFeedbackItem(o)

                    if (hasChildItem) {
                        childItem = GroupedFeedbackItem(o)
                        childItem.feedbacks.add(o)
                        item.groups.add(childItem)
                    } else {
                        item.feedbacks.add(o)

                        // With childItem cleared, later items of this channel reach the last
                        // branch and go straight into item.feedbacks.
                        childItem = null
                    }

                    groupedItems.add(item)

                } else if (childItem != null) {

                    // Example: (_3f,f1),(_3f,f1),(_3f,f2) gives one entry whose groups hold an f1
                    // group of two items and an f2 group of one.
                    if (hasChildItem) {
                        childItem = GroupedFeedbackItem(o)
                        childItem.feedbacks.add(o)
                        item?.groups?.add(childItem)
                    } else {
                        // Items inside a child group are kept in ascending created order.
                        childItem.feedbacks
                            .add(o)
                        if (childItem.feedbacks.size > 1) childItem.feedbacks
                            .sortBy { it.created }
                    }

                    // Re-sorts on every added item, so the group whose first item was created most
                    // recently comes first.
                    if (item!!.groups
                            .size > 1
                    ) item.groups.sortByDescending { it.item.created }

                } else if (item != null) {

                    // Items of other channels are appended in input order, without sorting.
                    item.feedbacks
                        .add(o)
                }
            }

            return groupedItems
        }
    }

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
