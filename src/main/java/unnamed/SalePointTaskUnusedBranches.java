package unnamed;

import by.sydetro.android.troika.troikasdk.FeedbackType;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDK$feedbackCreate$1$lhCallback$1;
import by.sydetro.android.troika.troikasdk.TroikaSDK$feedbackCreate$callback$1;
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository;

import java.util.List;

/**
 * The branch of {@link SalePointTask} that nothing in the tree creates (feedback created through the
 * history repository), moved aside verbatim. The file stays out of the build (build/outside-build.txt).
 */
public final class SalePointTaskUnusedBranches implements Runnable {
    public final int kind;
    public final Object owner;
    public final String message;
    public final Object callback;
    public final String reason;
    public final Object error;
    public final Object result;

    public SalePointTaskUnusedBranches(int kind, Object owner, String message, Object callback, String reason, Object error, Object result) {
        this.kind = kind; this.owner = owner; this.message = message; this.callback = callback; this.reason = reason; this.error = error; this.result = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                TroikaSDK sdk = (TroikaSDK) this.owner;
                String str = (String) this.callback;
                FeedbackType type = (FeedbackType) this.error;
                TroikaSDK$feedbackCreate$callback$1 createCallback = (TroikaSDK$feedbackCreate$callback$1) this.result;
                List list = TroikaSDK.cachedList;
                // The create call is wrapped in a history callback carrying message, reason, text,
                // type and the outer callback.
                TroikaSDK$feedbackCreate$1$lhCallback$1 lhCallback = new TroikaSDK$feedbackCreate$1$lhCallback$1(sdk,
                        this.message, this.reason, str, type, createCallback);
                HistoryRepository repository = sdk.getHistoryRepository();
                RepositoryAction action = new RepositoryAction(true, repository, 0);
                // The history work runs on the repository's disk executor
                repository.executors.diskIO.execute(new TaskRunnable(23, action, repository, lhCallback));
                return;
            }
        }
    }
}
