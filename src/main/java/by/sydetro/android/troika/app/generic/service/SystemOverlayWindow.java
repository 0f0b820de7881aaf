package by.sydetro.android.troika.app.generic.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import by.sydetro.android.troika.app.R;
import by.sydetro.android.troika.app.databinding.DialogTopBinding;
import by.sydetro.android.troika.app.generic.BackToAppActivity;
import by.sydetro.android.troika.app.logger.LoggerCommonActivity;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import timber.log.Timber;

/**
 * Shows a full-screen top panel and a thin strip along the end edge as overlay windows above other
 * apps. Its button, or any failure while setting them up, opens the payment status screen and
 * removes both.
 */
public class SystemOverlayWindow {

    public WindowManager.LayoutParams topLayoutParams;
    public WindowManager.LayoutParams sideLayoutParams;

    public View sideView;

    public final WindowManager windowManager;
    public final Activity activity;
    public final TroikaSDK troikaSdk;
    public DialogTopBinding topBinding;
    /**
     * Static, so it is shared by all instances. It is set true on construction and cleared by
     * hide(), which openPaymentStatus always calls.
     */
    public static boolean overlayShown = false;

    public SystemOverlayWindow(Activity activity, Boolean fullReset) {
        this.activity = activity;
        // The theme is set before any view is inflated from this activity, so the overlay layout
        // picks it up.
        activity.setTheme(R.style.OverlayTheme);

        // Throws ClassCastException unless the activity is a LoggerCommonActivity.
        this.troikaSdk = ((LoggerCommonActivity) activity).getTroikaSDK();

        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        overlayShown = true;
        // fullReset is unboxed here and must not be null. When it is false, no overlay is added
        // and the status screen opens at once.
        if (fullReset) {
            // Any failure while measuring or adding views, such as a missing overlay permission,
            // falls back to the status screen.
            try {
                readScreenMetrics();
                addOverlayViews();
                bindClickListeners();
            } catch (Throwable t) {
                Timber.e(t);
                openPaymentStatus();
            }
        } else {
            openPaymentStatus();
        }
    }

    /**
     * Remove the overlay.
     */
    public void hide() {
        overlayShown = false;
        // The null checks cover construction without fullReset, where no view was ever created.
        if(topBinding != null && topBinding.getRoot().getParent() != null) { windowManager.removeView(topBinding.getRoot()); }
        if(sideView != null && sideView.getParent() != null) { windowManager.removeView(sideView); }
    }


    public final void bindClickListeners() {
        topBinding.actionButton.setOnClickListener(v -> onButtonClick(v));
    }

    /**
     * Must run before addOverlayViews, because its window sizes are read from these statics.
     */
    public final void readScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Read status bar height
        int statusBarHeight = 0;
        // Looked up by name among the platform resources. If it is absent, the height stays 0.
        int resId = activity.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
        }

        ScreenUtils.screenWidth = metrics.widthPixels;
        ScreenUtils.screenHeight = metrics.heightPixels;
        ScreenUtils.statusBarHeight = statusBarHeight;
    }

    public final void addOverlayViews() {

        topBinding = DialogTopBinding.inflate(LayoutInflater.from(activity));
        topBinding.title.setText(troikaSdk.getParam("fps_top_title"));
        topBinding.message.setText(troikaSdk.getParam("fps_top_text"));
        topBinding.actionButton.setText(troikaSdk.getParam("fps_top_button"));

        // At 75% opacity the screen below shows through the backdrop.
        topBinding.backdrop.setAlpha(0.75f);

        // Create the top view
        topLayoutParams = new WindowManager.LayoutParams(
                ScreenUtils.screenWidth,
                ScreenUtils.screenHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // With x and y at 0 and TOP|END gravity, the panel covers the whole screen.
        // FLAG_NOT_FOCUSABLE leaves key input to the window below.
        topLayoutParams.x = 0;
        topLayoutParams.y = 0;
        topLayoutParams.gravity = Gravity.TOP | Gravity.END;

        // This call needs overlay permission; the constructor catches a failure here.
        windowManager.addView(topBinding.getRoot(), topLayoutParams);

        // Narrow strip along the end edge of the screen
        sideView = new View(activity);

        // The width is a twentieth of the screen (54 px on a 1080 px wide display) and the height
        // is the full screen.
        sideLayoutParams = new WindowManager.LayoutParams(
                ScreenUtils.screenWidth / 20,
                ScreenUtils.screenHeight,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // With END alone the strip is centred vertically, and since it is full height it spans the
        // whole edge.
        sideLayoutParams.gravity = Gravity.END;

        windowManager.addView(sideView, sideLayoutParams);
    }

    public final void onButtonClick(View view) {
        openPaymentStatus();
    }

    /**
     * Returns to the app's payment status screen (BackToAppActivity) in a new task, then removes both overlay views and clears
     * overlayShown.
     */
    public final void openPaymentStatus() {
        Intent intent = new Intent(activity, BackToAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        hide();
    }
}
