/*
 * Static helpers that each wrap one platform call: building relative paths, creating a
 * notification channel and registering a broadcast receiver. They share no state and may be called
 * in any order.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.nio.file.Path;
import java.nio.file.Paths;

public abstract class AndroidPathUtils
{
    public static Path childPath(final String[] more)
    {
        // The result starts with "..", so {"a","b"} gives ../a/b.
        return Paths.get("..", more);
    }

    public static NotificationChannel createChannel(final int importance, final String key, final String name)
    {
        return new NotificationChannel(key, name, importance);
    }

    public static Intent registerReceiverCompat(final Context context, final BroadcastReceiver receiver,
                                                final IntentFilter filter, final Handler handler)
    {
        // The null permission lets any sender through, the handler picks the thread for onReceive,
        // and RECEIVER_NOT_EXPORTED keeps other apps out.
        return context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_NOT_EXPORTED);
    }

    public static Path currentPath(final String[] more)
    {
        // The empty first element leaves only the elements of more, so {"a","b"} gives a/b.
        return Paths.get("", more);
    }

    public static void doNothing()
    {
        return;
    }
}
