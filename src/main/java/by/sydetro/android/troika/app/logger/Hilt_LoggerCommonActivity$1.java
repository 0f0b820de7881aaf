/*
 * Listener that the activity registers in its constructor; when the context becomes available, it
 * calls inject() on the held activity so fields are filled during creation.
 */
package by.sydetro.android.troika.app.logger;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

class Hilt_LoggerCommonActivity$1 implements OnContextAvailableListener {
    public final LoggerCommonActivity loggerActivity;

    public Hilt_LoggerCommonActivity$1(final LoggerCommonActivity loggerActivity) {
        this.loggerActivity = loggerActivity;
    }

    @Override
    public final void onContextAvailable(final android.content.Context context) {
        loggerActivity.inject();
    }
}
