package by.sydetro.android.cardreader.utils;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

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
        // Only setTag runs when the package has no launch intent or the callback has been cleared.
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
        callbackRef.get().onTagIntent(intent, false);
    }

    public final void notifyReaderStopped() {
        callbackRef.get().onReaderStopped();
    }

    public interface CardCallback {
        void onTagIntent(Intent intent, boolean fromNewIntent);

        void onReaderStopped();
    }

}
