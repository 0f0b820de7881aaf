/*
 * Dagger module whose provider builds a new FeedbackRepository from the injected AppExecutors and
 * FeedbackDao on each call.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.FeedbackDao
import dagger.Module
import dagger.Provides

@Module
class FeedbackRepositoryModule {

    @Provides
    fun provideFeedbackRepository(appExecutors: AppExecutors, feedbackDao: FeedbackDao) : FeedbackRepository {
        return FeedbackRepository(appExecutors, feedbackDao)
    }
}
