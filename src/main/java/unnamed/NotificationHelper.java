/*
 * Static wrappers over Android notification, service, vibration and receiver APIs. They build
 * notification channels with a fixed importance value, one of them with a fixed channel id, return
 * a JobIntentService engine's binder, create a one-shot vibration, and register receivers with an
 * explicit flags argument. None keep state.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.VibrationEffect;

import androidx.core.app.JobIntentService;

import com.google.android.gms.internal.measurement.zzql;

public abstract class NotificationHelper {
    public static NotificationChannel createDefaultNotificationChannel(String string) {
        // Every call yields a channel with this same id. Only the user-visible name comes from the
        // caller.
        return new NotificationChannel("ru.mail.vkpns.default_notification_channel", string, 3);
    }

    public static NotificationChannel createNotificationChannel(String string, String string2) {
        return new NotificationChannel(string, string2, 3);
    }

    public static IBinder getServiceBinder(JobIntentService.JobServiceEngineImpl jobServiceEngineImpl) {
        return jobServiceEngineImpl.getBinder();
    }

    public static VibrationEffect createOneShotVibration(long l) {
        // l is the vibration length in milliseconds. The second argument is a fixed amplitude
        // value.
        return VibrationEffect.createOneShot(l, -1);
    }

    public static void registerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Uses the overload that takes receiver flags. Both registration helpers pass the same
        // flag value, so they differ only in the receiver type they accept.
        context.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    public static void registerInternalReceiver(Context context, zzql receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 2);
    }
}
