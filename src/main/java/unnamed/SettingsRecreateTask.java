package unnamed;

import by.sydetro.android.troika.app.fragments.SettingsFragment;
import by.sydetro.android.troika.app.logger.LoggerFragment;

public final class SettingsRecreateTask implements Runnable {
    public final int previousValue;
    public final int currentValue;
    public final SettingsFragment fragment;

    public SettingsRecreateTask(int previousValue, int currentValue, SettingsFragment settingsFragment) {
        this.previousValue = previousValue;
        this.currentValue = currentValue;
        this.fragment = settingsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // SettingsFragment is used through its LoggerFragment type here.
        LoggerFragment loggerFragment = this.fragment;
        // The activity is recreated only when the value really changed; refreshUi is then called
        // on the same activity.
        if (this.previousValue != this.currentValue) {
            loggerFragment.getMainActivity().recreate();
            loggerFragment.getMainActivity().refreshUi();
        }
    }
}
