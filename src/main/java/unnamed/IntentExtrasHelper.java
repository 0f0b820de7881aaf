/*
 * Static wrappers for the type-checked Parcelable getters and the long-based PackageManager flag
 * types. They read a result receiver, a confirmation pending intent, an NFC tag and notification
 * params by fixed keys, each typed to its expected class.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.vk.push.common.messaging.NotificationParams;

public abstract class IntentExtrasHelper {
    public static PackageManager.ComponentInfoFlags componentInfoFlags() {
        // Wraps a fixed flag value in the ComponentInfoFlags type that the newer PackageManager
        // query overloads take.
        return PackageManager.ComponentInfoFlags.of(8l);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0l);
    }

    public static Object getResultReceiverExtra(Intent intent) {
        // Returns null when the intent has no Parcelable extra under this key. The same holds for
        // the other getters with their own keys.
        return intent.getParcelableExtra("RESULT_RECEIVER", ResultReceiver.class);
    }

    public static Object getNotificationParams(Bundle bundle) {
        return bundle.getParcelable("vk.notification_params", NotificationParams.class);
    }

    public static Object getConfirmationPendingIntent(Intent intent) {
        return intent.getParcelableExtra("CONFIRMATION_PENDING_INTENT", PendingIntent.class);
    }

    public static Object getNfcTag(Intent intent) {
        return intent.getParcelableExtra("android.nfc.extra.TAG", Tag.class);
    }
}
