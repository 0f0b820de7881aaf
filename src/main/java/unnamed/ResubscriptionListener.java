/*
 * Listens for both outcomes of a push re-subscription task and writes one info line to the owner's
 * logger e for each.
 */
package unnamed;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;

// Logs the outcome of a push re-subscription.
public final class ResubscriptionListener implements OnSuccessListener, OnFailureListener {
    public final ru.rustore.sdk.pushclient.r.d owner;

    public ResubscriptionListener(ru.rustore.sdk.pushclient.r.d owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object value) {
        String tokenResult = (String) value;
        owner.e.info("Re-subscription result is Success!");
    }

    @Override
    public void onFailure(Throwable it) {
        // getMessage may return null, and then the line ends with the text "null".
        owner.e.info("Re-subscription is completed with exception " + it.getMessage());
    }
}
