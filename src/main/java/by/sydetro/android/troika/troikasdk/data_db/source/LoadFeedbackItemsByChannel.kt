/*
 * Callable query returning feedback rows for channelId; set repository and channelId before
 * invoking.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

class LoadFeedbackItemsByChannel : () -> List<*> {

    lateinit var repository: FeedbackRepository
    lateinit var channelId: String

    override fun invoke() = repository.feedbackDao.getByChannel(channelId)
}
