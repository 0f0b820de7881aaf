// Stand-in for logging.core.Logger (a logging library no registry serves): writes each line to the Android log.
package logging.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        Log.i("Logger", message);
    }
}
