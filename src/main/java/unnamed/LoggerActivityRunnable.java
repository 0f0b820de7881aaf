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
            // Moves the work onto the SDK executor instead of the calling thread; the new instance
            // carries kind 1.
            activity.getSdk().executors.executor.execute(new LoggerActivityRunnable(activity, 1));
            break;
        default:
            LoggerCommonActivity activity2 = this.activity;
            // The localized strings are looked up when this runs, not when the runnable is
            // created.
            LoggerCommonActivity.showDialog(activity2, activity2.getSdk().getLocalizedString("troika_app_info"), null, activity2.getSdk().getLocalizedString("must_update_exception"), null, new DialogButtonClickListener(activity2, 16), null, null, null, null, null, 4074);
            break;
        }
    }
}
