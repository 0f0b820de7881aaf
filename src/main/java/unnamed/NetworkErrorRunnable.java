/*
 * Runnable that turns a stored throwable into the SDK's network exception, using the stored HTTP
 * core, and passes it to the callback's onError. The conversion happens when run executes, on
 * whichever thread runs it. Running the task twice converts and reports the error twice.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;
import by.sydetro.android.troika.troikasdk.http.HTTPCore;
import by.sydetro.android.troika.troikasdk.http.HTTPService;

public final class NetworkErrorRunnable implements Runnable
{
    public final int mode;

    public final HTTPService.Callback callback;

    public final HTTPCore core;

    public final Throwable error;

    public NetworkErrorRunnable(final HTTPService.Callback callback, final HTTPCore core, final Throwable error, final int mode)
    {
        this.mode = mode;
        this.callback = callback;
        this.core = core;
        this.error = error;
    }

    @Override
    public final void run()
    {
        final NetworkException exception = HTTPCore.Companion.toNetworkException(core, error);
        callback.onError(exception);
    }
}
