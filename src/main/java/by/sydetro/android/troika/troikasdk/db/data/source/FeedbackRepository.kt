package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FeedbackDao

import javax.inject.Singleton

/**
 * Both dependencies are supplied by the caller; this class creates neither executors nor DAO.
 */
@Singleton
class FeedbackRepository(val appExecutors: AppExecutors,
                         val feedbackDao: FeedbackDao) : FeedbackDataSource {



    companion object
}
