/*
 * Reads feedback from the repository's DAO when invoked. It picks between all feedback and one
 * channel-and-id lookup based on the strings captured at construction.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.FeedbackDao;
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository;

import kotlin.jvm.functions.Function0;

public final class FeedbackQuery implements Function0 {
    public final String channelName;
    public final String id;
    public final FeedbackRepository repository;

    public FeedbackQuery(String channelName, String id, FeedbackRepository repository) {
        this.channelName = channelName;
        this.id = id;
        this.repository = repository;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        FeedbackDao feedbackDao = this.repository.feedbackDao;
        String channelName = this.channelName;
        int length = channelName.length();
        String id = this.id;
        // The full list is used only when both strings are empty. Channel "bus" with id "" still
        // takes the filtered query, and a null in either field throws NullPointerException at
        // length().
        if (length == 0 && id.length() == 0) {
            return feedbackDao.getFeedbacks();
        }
        return feedbackDao.getFeedbackByChannelAndId(channelName, id);
    }
}
