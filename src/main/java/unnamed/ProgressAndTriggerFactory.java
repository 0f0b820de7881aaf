/*
 * Static one-call helpers for newer Android APIs: a new notification progress style, a read-only
 * asset descriptor for a MediaStore URI, and ProfilingTrigger builders for two fixed trigger
 * types.
 */
package unnamed;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ProfilingTrigger;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public abstract class ProgressAndTriggerFactory {
    public static Notification.ProgressStyle newProgressStyle() {
        return new Notification.ProgressStyle();
    }

    /**
     * Opens in mode "r" with no cancellation signal; throws FileNotFoundException when the URI
     * cannot be opened.
     */
    public static AssetFileDescriptor openAssetFileDescriptor(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        return MediaStore.openAssetFileDescriptor(contentResolver, uri, "r", null);
    }

    public static ProfilingTrigger.Builder newProfilingTriggerBuilder() {
        return new ProfilingTrigger.Builder(7);
    }

    public static ProfilingTrigger.Builder newProfilingTriggerBuilderAlt() {
        return new ProfilingTrigger.Builder(8);
    }
}
