package by.sydetro.android.cardreader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.IntentCompat;

import by.sydetro.android.troika.app.TroikaActivity;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Receives tags in reader mode and hands them to the weakly held callback as an intent on the main
 * looper.
 */
public class CardReader implements NfcAdapter.ReaderCallback {
    public final Activity activity;

    public final Handler handler;

    public final NfcAdapter nfcAdapter;

    public final WeakReference<CardCallback> callbackRef;

    public CardReader(Activity activity, NfcAdapter nfcAdapter, CardCallback callback) {
        // Held weakly so this reader never keeps the callback alive.
        this.callbackRef = new WeakReference<>(callback);
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.nfcAdapter = nfcAdapter;
        Timber.tag(this.getClass().getSimpleName());
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        Timber.i("New tag discovered");

        TroikaSDKHelper.Companion.setCurrentTag(tag);
        Intent intent = this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName());
        // Only setCurrentTag runs when the package has no launch intent or the callback has been cleared.
        if (intent != null && this.callbackRef != null && this.callbackRef.get() != null) {
            // On API 24 and above, the tag is ignored until it has been out of the field for 500
            // ms, then notifyReaderStopped runs via handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                nfcAdapter.ignore(tag, 500, this::notifyReaderStopped, handler);
            }
            // The cast is reached only when the activity's short class name contains
            // TroikaActivity.
            if (this.activity.getComponentName().getShortClassName().contains("TroikaActivity"))
                ((TroikaActivity) this.activity).setNfcMode(true);

            intent.setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(NfcAdapter.EXTRA_TAG, tag);

            // Posted so the callback runs on the main looper rather than the calling thread.
            handler.post(() -> notifyTagIntent(intent));
        }
    }

    public final void notifyTagIntent(Intent intent) {
        CardCallback callback = callbackRef.get();
        if (callback != null) callback.onTagIntent(intent, false);
    }

    public final void notifyReaderStopped() {
        CardCallback callback = callbackRef.get();
        if (callback != null) callback.onReaderStopped();
    }

    /**
     * A screen or activity that reads cards implements onTagIntent or onTagDiscovered (each hands the
     * tag on to the other by default).
     */
    public interface CardCallback {
        default void onTagIntent(Intent intent, boolean fromNewIntent) { onTagDiscovered(new TagResult(IntentCompat.getParcelableExtra(intent, NfcAdapter.EXTRA_TAG, Tag.class), TagType.Inner)); }

        default void onReaderStopped() { }

        /** A tag for the current screen (TroikaActivity passes it on); a screen that reads intents gets it as one. */
        default void onTagDiscovered(TagResult tagResult) {
            if (tagResult.tag != null) {
                onTagIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tagResult.tag), false);
            }
        }
    }

    /** Where a tag came from: none, the phone's own NFC, an external reader, or a read the app started itself. */
    public enum TagType { Null, Inner, External, Silent }

    /** A tag and where it came from (no tag with Null). */
    public static class TagResult {
        public final Tag tag;
        public final TagType tagType;

        public TagResult(Tag tag, TagType tagType) {
            this.tag = tag;
            this.tagType = tagType;
        }
    }

    /** Reads tags in reader mode while the screen (callback) is shown; they reach this reader's callback. */
    public void start(Activity activity, CardCallback callback) {
        Timber.d("reader mode on for %s", callback);
        nfcAdapter.enableReaderMode(activity, this,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
    }

    public void stop(Activity activity) {
        nfcAdapter.disableReaderMode(activity);
    }

    /** The phone has NFC of its own. */
    public boolean deviceSupportsNfc(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /** An external (USB) NFC reader is attached: this program serves none. */
    public boolean deviceSupportsNfcExternal(Context context) {
        return false;
    }
}
