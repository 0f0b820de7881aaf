package by.sydetro.android.troika.app.logger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import by.sydetro.android.cardreader.utils.CardReader;
import by.sydetro.android.cardreader.utils.NFCUtils;
import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.TroikaApplication;
import by.sydetro.android.troika.app.TroikaActivity;
import by.sydetro.android.troika.app.utils.UtilityCommon;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.utils.HexUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.splitcompat.SplitCompat;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Base activity for app screens. It injects the SDK, applies the locale, sets up NFC by subclass
 * type, and registers itself as the application's current activity while resumed.
 */
public class LoggerCommonActivity extends Hilt_LoggerCommonActivity {
    /**
     * By default, back closes the screen. Subclasses may replace this Runnable, and the back
     * callback reads the field on each press.
     */
    public Runnable onBackPressedJob = this::finish;
    @Inject
    public TroikaSDK troikaSDK;

    private String currentClass = "";
    private NFCUtils mNfcUtils;
    protected TroikaApplication troikaApplication;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Lets this activity use code and resources from installed split modules.
        SplitCompat.installActivity(this);
    }

    public void initNfcUtils(Activity parentActivity, CardReader.CardCallback callback, boolean writable) {
        mNfcUtils = new NFCUtils(parentActivity, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        troikaApplication = (TroikaApplication) getApplication();
        // troikaSDK is injected by the time onCreate runs (Hilt_LoggerCommonActivity), before the
        // refreshLocale calls below.
        currentClass = getClass().getSimpleName();
        // Apply the locale to the context of an inflated layout, falling back to a simpler layout
        try {
            View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
            if (view != null) {
                Context context = view.getContext();
                UtilityCommon.refreshLocale(context, false, null);
            }
        } catch (Throwable e) {
            // Any Throwable from the main layout falls back to the base layout. A failure there
            // propagates out of onCreate.
            Timber.e(e);
            View view = getLayoutInflater().inflate(R.layout.activity_base, null, false);
            if (view != null) {
                Context context = view.getContext();
                UtilityCommon.refreshLocale(context, false, null);
            }
        }
        // The application context gets the same locale, whichever layout was inflated.
        UtilityCommon.refreshLocale(getApplicationContext(), false, null);
        try {
            Timber.tag(getClass().getSimpleName()).d("onCreate");
        } catch (Exception ignored) {
        }
        // Only TroikaActivity is cast to CardCallback, so it must implement it or onCreate throws
        // ClassCastException.
        if (this instanceof TroikaActivity) {
            initNfcUtils(this, (CardReader.CardCallback) this, false);
        } else {
            // Other screens get no callback and are writable.
            initNfcUtils(this, null, true);
        }
        registerBackPressedCallback();
    }

    @Override
    public void onDestroy() {
        dismissAlertDialog();
        super.onDestroy();
        // Clears the registration only if this is still the current activity.
        clearCurrentActivity();
        Timber.tag(getClass().getSimpleName()).d("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action;
        try {
            // All failures here are caught and logged, including a null intent or a missing tag.
            action = intent.getAction();
            Timber.d(action);
            troikaApplication.getApplicationContext();
            Timber.tag("topup").d("%s onNewIntent %s", getClass().getSimpleName(), intent);
            if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
                // The tag is stored statically before it is processed.
                TroikaSDKHelper.Companion.setCurrentTag(tag);
                TroikaSDKHelper.Companion.setUid(tag.getId());
                Timber.tag("NFCUtils").d("onNewIntent %s. %s", HexUtils.toHexString(tag.getId()), getClass().getSimpleName());
            } else {
                Timber.tag(getClass().getSimpleName()).d("onNewIntent");
            }
        } catch (Throwable cause) {
            Timber.tag("NFCUtils").e(cause);
        }
    }

    @Override
    public void onPause() {
        // Dispatch is turned off before super.onPause, while the activity is still in the
        // foreground.
        if (mNfcUtils != null) {
            mNfcUtils.onPause(getClass().getSimpleName());
        }
        super.onPause();
        clearCurrentActivity();
        Timber.tag(getClass().getSimpleName()).d("onPause");
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Timber.tag(getClass().getSimpleName()).d("onPostCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNfcUtils != null) {
            // The second argument is true only for TroikaActivity, the one screen given a callback
            // in onCreate.
            mNfcUtils.onResume(getClass().getSimpleName(), this instanceof TroikaActivity);
        }
        // Set on every resume and cleared again in onPause and onDestroy.
        troikaApplication.activity = this;
        Timber.tag(getClass().getSimpleName()).d("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.tag(getClass().getSimpleName()).d("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.tag(getClass().getSimpleName()).d("onStop");
    }

    /**
     * Checks identity first, so pausing this activity never clears a different activity registered
     * by its own onResume.
     */
    public final void clearCurrentActivity() {
        if (this.equals(troikaApplication.activity)) {
            troikaApplication.activity = null;
        }
    }

    public final void registerBackPressedCallback() {
        // The callback is created enabled and runs whatever onBackPressedJob holds at press time.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Timber.tag(currentClass).d("handleOnBackPressed");
                onBackPressedJob.run();
            }
        });
    }

    public TroikaSDK getTroikaSDK() {
        return troikaSDK;
    }

    /** How wide the alert dialog is drawn: as the platform sizes it, nearly the screen's width, or the whole window. */
    public enum AlertDialogStyle { Default, Wide, FullWindow }

    /** The alert dialog on screen, if any (one at a time). */
    public AlertDialog alertDialog;

    /**
     * Shows an alert dialog in place of the one on screen: a title, a view of its own and/or a
     * message, up to three buttons and an icon (0 shows none). The positive button shows with a text or a
     * callback, and on a dialog without a view of its own (OK by default); the negative button only
     * with a callback (Cancel by default); the neutral one with a text. A button's null callback
     * only closes the dialog; a dialog without buttons closes with back.
     */
    public AlertDialog showAlertDialog(CharSequence title, View customView, CharSequence message,
                                       CharSequence btn1Text, DialogInterface.OnClickListener btn1Callback,
                                       CharSequence btn2Text, DialogInterface.OnClickListener btn2Callback,
                                       CharSequence btn3Text, DialogInterface.OnClickListener btn3Callback, int icon) {
        dismissAlertDialog();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this).setTitle(title);
        if (message != null) builder.setMessage(message);
        if (customView != null) builder.setView(customView);
        if (icon != 0) builder.setIcon(icon);
        boolean positive = btn1Text != null || btn1Callback != null || customView == null;
        boolean negative = btn2Callback != null;
        if (positive) builder.setPositiveButton(btn1Text != null ? btn1Text : getString(android.R.string.ok), btn1Callback);
        if (negative) builder.setNegativeButton(btn2Text != null ? btn2Text : getString(android.R.string.cancel), btn2Callback);
        if (btn3Text != null) builder.setNeutralButton(btn3Text, btn3Callback);
        builder.setCancelable(!positive && !negative && btn3Text == null);
        alertDialog = builder.show();
        return alertDialog;
    }

    public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = null;
    }

    public void setAlertDialogStyle(AlertDialogStyle style) {
        if (alertDialog == null || alertDialog.getWindow() == null) return;
        switch (style) {
            case Wide:
                alertDialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.95), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case FullWindow:
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            default:
        }
    }

    /** An alert without buttons; with a cancel listener it can be cancelled (back, a tap outside) and the listener runs. */
    public AlertDialog showAlertDialog(CharSequence title, CharSequence message, View customView,
                                       kotlin.jvm.functions.Function1<? super android.content.DialogInterface, kotlin.Unit> cancelListener, int icon) {
        showAlertDialog(title, customView, message, null, null, null, null, null, null, icon);
        if (cancelListener != null) {
            alertDialog.setCancelable(true);
            alertDialog.setOnCancelListener(cancelListener::invoke);
        }
        return alertDialog;
    }
}
