/*
 * Completion listener for a push-topic task. It passes the finished task, along with the topic,
 * service and SDK, to a static handler on PushService. The task is passed on unchecked, so that
 * handler, not this listener, decides what success or failure means.
 */
package unnamed;

import by.sydetro.android.troika.app.push.PushService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PushCompleteListener implements OnCompleteListener<Void>
{
    public final int mode;

    public final String tag;

    public final PushService service;

    public final TroikaSDK sdk;

    public PushCompleteListener(final String tag, final PushService service, final TroikaSDK sdk, final int mode)
    {
        this.mode = mode;
        this.tag = tag;
        this.service = service;
        this.sdk = sdk;
    }

    @Override
    public final void onComplete(final Task<Void> task)
    {
        final int mode = this.mode;
        final PushService service = this.service;
        // Any non-zero mode, not only 1, is treated as a subscribe; only mode 0 reports an
        // unsubscribe.
        if(mode != 0) {
            final String tagSubscribe = this.tag;
            final TroikaSDK troikaSDK = sdk;
            PushService.onTopicSubscribed(tagSubscribe, service, troikaSDK, task);
            return;
        }

        final String topic = this.tag;
        final TroikaSDK troikaSDK2 = sdk;
        PushService.onTopicUnsubscribed(topic, service, troikaSDK2, task);
    }
}
