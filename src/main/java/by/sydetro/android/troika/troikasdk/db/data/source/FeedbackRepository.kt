package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO.
 */
@Singleton
class FeedbackRepository(val appExecutors: AppExecutors,
                         val feedbackDao: FeedbackDao) : FeedbackDataSource {



    companion object

    // added for app-hf: used by app/feedback/FeedbackViewModel.kt
    /**
     * The stored messages of channelId (all channels when empty; only request feedbackId when that
     * is given), grouped as the support lists show them; reported on the main thread.
     */
    fun loadFeedback(channelId: String, feedbackId: String, callback: FeedbackDataSource.LoadFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            val feedbackItems = feedbackDao.getFeedbacks().filter {
                (channelId.isEmpty() || it.channelId == channelId) && (feedbackId.isEmpty() || it.feedbackId == feedbackId)
            }
            val feedback = groupFeedbackItems(feedbackItems)
            appExecutors.mainThread.execute {
                if (feedbackItems.isEmpty()) callback.onEmpty() else callback.onLoaded(feedback)
            }
        }
    }

    /** Deletes one stored message by its row id. */
    fun deleteFeedbackItemsById(id: Long, callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            feedbackDao.deleteFeedback(id.toString())
            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    /**
     * One group per channel; in channel "_3f" each request is a sub-group of the channel's group,
     * its messages oldest first, the requests newest first.
     */
    private fun groupFeedbackItems(items: List<FeedbackItem>): List<GroupedFeedbackItem> {
        val groupedItems = ArrayList<GroupedFeedbackItem>()
        var item: GroupedFeedbackItem? = null
        var childItem: GroupedFeedbackItem? = null
        for (o in items.sortedWith(compareBy({ it.channelId }, { it.feedbackId }))) {
            val isNewChannel = o.channelId != item?.item?.channelId
            val hasChildItem = o.feedbackId != childItem?.item?.feedbackId && o.channelId == "_3f"
            if (isNewChannel) {
                item = GroupedFeedbackItem(o)
                if (hasChildItem) {
                    childItem = GroupedFeedbackItem(o)
                    childItem.feedbacks.add(o)
                    item.groups.add(childItem)
                } else {
                    item.feedbacks.add(o)
                    childItem = null
                }
                groupedItems.add(item)
            } else if (childItem != null) {
                if (hasChildItem) {
                    childItem = GroupedFeedbackItem(o)
                    childItem.feedbacks.add(o)
                    item?.groups?.add(childItem)
                } else {
                    childItem.feedbacks.add(o)
                    childItem.feedbacks.sortBy { it.created }
                }
                item?.groups?.sortByDescending { it.item.created }
            } else {
                item?.feedbacks?.add(o)
            }
        }
        return groupedItems
    }
}
