/*
 * Runnable bound to a fetched-app-settings callback whose behaviour is fixed by the constructor
 * that built it. The one-argument constructor sets mode 0, which only checks that the callback is
 * non-null. The two-argument constructor sets mode 1, which calls onSuccess. Callers pick the
 * behaviour by picking the constructor.
 */
package unnamed;

import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;

public final class FetchedSettingsRunnable implements Runnable
{
    public final int mode;

    public final FetchedAppSettingsManager.FetchedAppSettingsCallback callback;

    public FetchedSettingsRunnable(final FetchedAppSettingsManager.FetchedAppSettingsCallback callback)
    {
        this.mode = 0;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        switch(this.mode) {
            case 0: {
                final FetchedAppSettingsManager manager = FetchedAppSettingsManager.a;
                // only fails on a null callback
                callback.getClass();
                return;
            }
            default: {
                final FetchedAppSettingsManager manager = FetchedAppSettingsManager.a;
                callback.onSuccess();
            }
        }
    }

    public FetchedSettingsRunnable(final FetchedAppSettingsManager.FetchedAppSettingsCallback callback, final FetchedAppSettings fetchedAppSettings)
    {
        this.mode = 1;
        this.callback = callback;
    }
}
