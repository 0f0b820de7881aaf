/*
 * Reads, groups, deletes and updates feedback rows through FeedbackDao, doing every DAO call on
 * the diskIO executor. Grouped loads go through loadItems, which runs a query lambda, groups the
 * rows with GroupedFeedbackItem.groupFeedbackItems and posts onEmpty or onLoaded to mainThread.
 * The delete methods that take a callback post onDeleted to mainThread after the DAO call;
 * deleteFeedback and updateStatus take no callback and swallow exceptions.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem

import javax.inject.Singleton

@Singleton
class FeedbackRepository(val appExecutors: AppExecutors,
                         val feedbackDao: FeedbackDao) : FeedbackDataSource {

    fun loadAll(callback: FeedbackDataSource.LoadFeedbackItemsCallback) {
        loadItems(callback) { feedbackDao.getFeedbacks() }
    }

    /**
     * The messages of channelId (all channels when empty; only request feedbackId when that is
     * given), grouped as loadAll groups them.
     */
    fun loadFeedback(channelId: String, feedbackId: String, callback: FeedbackDataSource.LoadFeedbackItemsCallback) {
        loadItems(callback) {
            // Filtering runs in memory over the whole table, and an empty argument acts as a
            // wildcard; e.g. channelId "a" with feedbackId "7" keeps only rows in channel "a"
            // whose feedbackId is "7".
            feedbackDao.getFeedbacks().filter {
                (channelId.isEmpty() || it.channelId == channelId) && (feedbackId.isEmpty() || it.feedbackId == feedbackId)
            }
        }
    }

    /**
     * Reports on the main thread; a query failure counts as empty.
     */
    fun loadSimple(callback: FeedbackDataSource.LoadSimpleFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            try {
                // A separate DAO query from getFeedbacks, and its rows are delivered ungrouped as
                // List<*>.
                val feedbackItems = feedbackDao.getPendingFeedbacks()

                appExecutors.mainThread.execute { if (feedbackItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(feedbackItems)
                }
                }
            } catch (e: Exception) {
                // Only the disk-side work is guarded; an exception thrown inside a posted callback
                // happens later on mainThread and is not caught here.
                appExecutors.mainThread.execute { callback.onEmpty() }
            }
        }
    }

    fun deleteAll(callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            val feedbackItems = feedbackDao.getFeedbacks()
            // No try here, so a DAO exception ends the task and onDeleted is never posted.
            feedbackDao.deleteFeedbacks(feedbackItems)

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    fun deleteByChannel(channelId: String, feedbackId: String, callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            // Here the DAO matches channel and feedback id itself, while loadFeedback filters in
            // memory.
            val feedbackItems = feedbackDao.getFeedbackByChannelAndId(channelId, feedbackId)
            feedbackDao.deleteFeedbacks(feedbackItems)

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    fun deleteById(id: Long, callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO.execute {
            // The numeric id is passed to the DAO as its decimal text, e.g. 42L becomes "42".
            feedbackDao.deleteFeedback(id.toString())

            appExecutors.mainThread.execute { callback.onDeleted() }
        }
    }

    /**
     * Fire-and-forget: there is no callback, and any DAO exception is swallowed.
     */
    fun deleteFeedback(feedback_id: String) {
        appExecutors.diskIO.execute {
            try {
                feedbackDao.deleteByFeedbackId(feedback_id)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * The write runs on the disk thread and failures are dropped, so callers cannot tell whether
     * the status was stored.
     */
    fun updateStatus(feedback_id : String, feedback_status : String){
        appExecutors.diskIO.execute {
            try {
                feedbackDao.updateStatus(feedback_id, feedback_status)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * query runs on the disk thread, so it may query the DAO directly.
     */
    fun loadItems(callback: FeedbackDataSource.LoadFeedbackItemsCallback, query: () -> List<FeedbackItem>) {
        appExecutors.diskIO.execute {
            val feedbackItems = query()

            // Grouping runs on the disk thread so the mainThread task only delivers the result.
            val feedback = GroupedFeedbackItem.groupFeedbackItems(feedbackItems)

            // Emptiness is tested on the raw rows, not the grouped list, so any stored row at all
            // leads to onLoaded.
            appExecutors.mainThread.execute { if (feedbackItems.isEmpty()) {
                                            callback.onEmpty()
                                        } else {
                                            callback.onLoaded(feedback)
                                        }
            }
        }
    }

    companion object
}
