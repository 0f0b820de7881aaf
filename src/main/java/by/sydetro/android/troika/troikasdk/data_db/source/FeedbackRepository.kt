/*
 * Runs feedback-item DAO calls on the disk executor. loadAll and loadItems group rows through
 * GroupedFeedbackItem, loadSimple returns rows as queried, and both post results to the main
 * thread. Saves, status updates and deletes by feedback id swallow errors and report nothing back.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data_db.FeedbackItem
import by.sydetro.android.troika.troikasdk.data_db.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import javax.inject.Singleton

/**
 * Loads and stores feedback items through [FeedbackDao] on the app executors.
 */
@Singleton
open class FeedbackRepository(val appExecutors: AppExecutors, val feedbackDao : FeedbackDao) : FeedbackDataSource {

    /**
     * A given callback receives whatever feedbackDao.insert returns, on the disk thread; if insert
     * throws, the exception is dropped and onSuccess is not called.
     */
    open fun saveFeedback(feedbackItem: FeedbackItem, feedbackCallback: SDKService.FeedbackCallback?) {
        appExecutors.diskIO().execute {
            try {
                if(feedbackCallback != null)
                feedbackCallback.onSuccess(feedbackDao.insert(feedbackItem))
                else
                    feedbackDao.insert(feedbackItem)
            } catch (e: Exception) {

            }
        }
    }

    open fun loadAll(callback: FeedbackDataSource.LoadFeedbackItemsCallback) {
        loadItems(callback) { feedbackDao.getAll() }
    }

    /**
     * Reports on the main thread; a query failure is reported through onEmpty.
     */
    open fun loadSimple(callback: FeedbackDataSource.LoadSimpleFeedbackItemsCallback) {
        appExecutors.diskIO().execute {
            try {
                val feedbackItems = feedbackDao.getSimpleItems()

                appExecutors.mainThread().execute { if (feedbackItems.isEmpty()) {
                    callback.onEmpty()
                } else {
                    callback.onLoaded(feedbackItems)
                }
                }
            } catch (e: Exception) {
                appExecutors.mainThread().execute { callback.onEmpty() }
            }
        }
    }

    /**
     * Reads all rows and deletes that list in one DAO call; with no try/catch, a thrown error
     * means onDeleted never runs.
     */
    open fun deleteAll(callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO().execute {
            val feedbackItems = feedbackDao.getAll()
            feedbackDao.delete(feedbackItems)

            appExecutors.mainThread().execute { callback.onDeleted() }
        }
    }

    /**
     * Rows must match both channelId and feedbackId; onDeleted is still posted when nothing
     * matched.
     */
    open fun deleteByChannel(channelId: String, feedbackId: String, callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO().execute {
            val feedbackItems = feedbackDao.getByChannelAndFeedbackId(channelId, feedbackId)
            feedbackDao.delete(feedbackItems)

            appExecutors.mainThread().execute { callback.onDeleted() }
        }
    }

    open fun deleteById(id: Long, callback: FeedbackDataSource.DeleteFeedbackItemsCallback) {
        appExecutors.diskIO().execute {
            val feedbackItems = feedbackDao.getById(id)
            feedbackDao.delete(feedbackItems)

            appExecutors.mainThread().execute { callback.onDeleted() }
        }
    }

    /**
     * Deletes straight through the DAO with no callback; errors are swallowed.
     */
    open fun deleteFeedback(feedback_id: String) {
        appExecutors.diskIO().execute {
            try {
                feedbackDao.deleteByFeedbackId(feedback_id)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Nothing reports completion or failure of the status write.
     */
    open fun updateStatus(feedback_id : String, feedback_status : String){
        appExecutors.diskIO().execute {
            try {
                feedbackDao.updateStatus(feedback_id, feedback_status)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * f runs on the disk thread, so it may query the DAO directly. The raw list decides onEmpty,
     * but onLoaded receives the grouped result, whose size can differ from the raw rows.
     */
    fun loadItems(callback: FeedbackDataSource.LoadFeedbackItemsCallback, f: () -> List<*>) {
        appExecutors.diskIO().execute {
            val feedbackItems = f()

            val feedback = GroupedFeedbackItem.groupFeedbackItems(feedbackItems)

            appExecutors.mainThread().execute { if (feedbackItems.isEmpty()) {
                                            callback.onEmpty()
                                        } else {
                                            callback.onLoaded(feedback)
                                        }
            }
        }
    }
}
