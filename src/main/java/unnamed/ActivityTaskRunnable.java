/*
 * Runs one of three activity actions, chosen by an integer mode fixed at construction: relaunch
 * the activity with its intent, switch to the main thread, or show an alert. Mode 1 does no work
 * itself. It schedules a new mode-2 instance on the main-thread executor, so the dialog in the
 * default branch is always built on that thread, whatever thread ran mode 1.
 */
package unnamed;

import android.content.Intent;

import by.sydetro.android.troika.app.TroikaActivity;
import by.sydetro.android.troika.app.logger.LoggerCommonActivity;

public final class ActivityTaskRunnable implements Runnable {
    public final int mode;
    public final TroikaActivity loggerActivity;

    private void runTask() {
        TroikaActivity loggerActivity = this.loggerActivity;

        switch (this.mode) {
            case 0: {
                // Restart the activity with its original intent
                Intent actualIntent = loggerActivity.getIntent();
                loggerActivity.startActivity(actualIntent);
                break;
            }
            case 1: {
                // Mode 2 has no case of its own, so the posted instance falls to the default
                // branch and shows the alert.
                loggerActivity.getTroikaSDK().getAppExecutors().getMainThread().execute(new ActivityTaskRunnable(loggerActivity, 2));
                break;
            }
            default: {
                LoggerCommonActivity activity = this.loggerActivity;
                // The title comes from the SDK param troika_app_info and the message from
                // must_update_exception, both read through getTroikaSDK().getParam. The button
                // listener gets the activity and mode 15.
                activity.showAlertDialog(activity.getTroikaSDK().getParam("troika_app_info"), null, activity.getTroikaSDK().getParam("must_update_exception"), null, new DialogButtonClickListener(activity, 15), null, null, null, null, 0);
                break;
            }
        }
    }

    public ActivityTaskRunnable(TroikaActivity activity, int mode) {
        this.mode = mode;
        this.loggerActivity = activity;
    }

    public final void run() {
        runTask();
    }
}
