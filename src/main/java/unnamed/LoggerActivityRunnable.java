package unnamed;

import by.sydetro.android.troika.app.logger.LoggerCommonActivity;

// kind 0 re-posts itself as kind 1 on the SDK executor; kind 1 shows the must-update dialog.
public final class LoggerActivityRunnable implements Runnable {
    public final int kind;
    public final LoggerCommonActivity activity;

    public LoggerActivityRunnable(LoggerCommonActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            LoggerCommonActivity activity = this.activity;
            // Moves the work onto the SDK's main-thread executor instead of the calling thread; the new instance
            // carries kind 1.
            activity.getTroikaSDK().getExecutors().getMainThread().execute(new LoggerActivityRunnable(activity, 1));
            break;
        default:
            LoggerCommonActivity activity2 = this.activity;
            // The localized strings are looked up when this runs, not when the runnable is
            // created.
            activity2.showAlertDialog(activity2.getTroikaSDK().getParam("troika_app_info"), null, activity2.getTroikaSDK().getParam("must_update_exception"), null, new DialogButtonClickListener(activity2, 16), null, null, null, null, 0);
            break;
        }
    }
}
