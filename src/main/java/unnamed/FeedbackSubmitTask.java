/*
 * Stores a feedback item through the repository's DAO, optionally reporting the new row id. A
 * kind-0 task inserts at once when there is no callback. Otherwise it posts a kind-1 copy to the
 * callback executor, and that copy inserts the item and passes the returned id to onSuccess.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem;
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository;

public final class FeedbackSubmitTask implements Runnable {
    // 0 stores the item (posting to the executor when a callback is set), any other value stores it and reports the id
    public final int kind;
    public final SDKService.FeedbackCallback callback;
    public final FeedbackRepository repository;
    public final FeedbackItem item;

    public FeedbackSubmitTask(SDKService.FeedbackCallback feedbackCallback, FeedbackRepository feedbackRepository, FeedbackItem feedbackItem, int kind) {
        this.kind = kind;
        this.callback = feedbackCallback;
        this.repository = feedbackRepository;
        this.item = feedbackItem;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                SDKService.FeedbackCallback feedbackCallback = this.callback;
                FeedbackRepository feedbackRepository = this.repository;
                FeedbackItem feedbackItem = this.item;
                // The catch covers only this thread: a direct insert failure or a rejected execute
                // is dropped. A failure inside the posted kind-1 task is not caught here.
                try {
                    if (feedbackCallback != null) {
                        // With a callback, the insert is not done here. It moves to the callback
                        // executor together with the onSuccess call, so the id reaches the
                        // callback on that executor.
                        feedbackRepository.appExecutors.callbackExecutor.execute(new FeedbackSubmitTask(feedbackCallback, feedbackRepository, feedbackItem, 1));
                    } else {
                        feedbackRepository.feedbackDao.insertFeedback(feedbackItem);
                    }
                } catch (Exception exception) {
                    // Failures are ignored
                }
                return;
            }
            default: {
                FeedbackItem feedbackItem2 = this.item;
                // This branch dereferences callback without a check, so a kind-1 task needs a
                // non-null callback. Kind 0 only creates one when its callback is non-null.
                Long l = this.repository.feedbackDao.insertFeedback(feedbackItem2);
                this.callback.onSuccess(l);
                return;
            }
        }
    }
}
