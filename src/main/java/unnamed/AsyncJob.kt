/*
 * Runs one stored job on whichever thread executes it. It either deletes crash or feedback records
 * through a repository's DAO and then notifies a callback on the repository's main-thread
 * executor, or starts a sale-point sync with a time value. The constructor fixes the job, and run
 * casts value1 and value2 to the types its branch needs.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.InnerSyncCallback
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.source.CrashDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository

/**
 * One Runnable for several jobs, picked by what: the clean-up of stored
 * crashes (1) and feedback (3) by age, and the sync with the server (the rest). The library-internal
 * jobs and their constructors stand in AsyncJobLibraryInternals, the history clean-up (4) in
 * AsyncJobUnusedBranches.
 */
class AsyncJob : Runnable {
    /**
     * Passed unchanged to getCrashesSince, getFeedbacksSince or syncWithTime.
     */
    private var value0L = 0L
    private var what = 0
    /**
     * value1 holds the repository or SDK and value2 the callback; a wrong type throws
     * ClassCastException only when run is called, not at construction.
     */
    private var value1 : Any? = null
    private var value2 : Any? = null
    constructor( value1 : Any,value0L : Long,value2 : Any, what : Int){
        this.what = what
        this.value0L = value0L
        this.value1 = value1
        this.value2 = value2
    }
    override fun run() {
        when (what){
            1 -> {
                val crashRepository = value1 as CrashRepository
                val callback = value2 as CrashDataSource.DeleteCrashItemsCallback
                val mHour = value0L
                val mCrashDao = crashRepository.crashDao
                // Each matching crash is deleted by its id, one DAO call per item.
                mCrashDao.getCrashesSince(mHour).forEach { mCrashDao.deleteCrashById(it.id) }
                // The callback is posted to the main thread only after every delete has finished.
                crashRepository.appExecutors.mainThread.execute { callback.onDeleted() }
            }
            3 -> {
                val feedbackRepository = value1 as FeedbackRepository
                val feedbackCallback : FeedbackDataSource.DeleteFeedbackItemsCallback
                feedbackCallback = value2 as FeedbackDataSource.DeleteFeedbackItemsCallback
                val mHour = value0L
                val mFeedbackDao = feedbackRepository.feedbackDao
                // Feedback rows are deleted in a single DAO call with the fetched list.
                mFeedbackDao.deleteFeedbacks(mFeedbackDao.getFeedbacksSince(mHour))
                feedbackRepository.appExecutors.mainThread.execute { feedbackCallback.onDeleted() }
            }
            else -> {
                (value1 as TroikaSDK).salePoint.syncWithTime(
                    value0L,
                    value2 as InnerSyncCallback
                )
            }
        }
    }
}
