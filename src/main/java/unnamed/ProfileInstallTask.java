/*
 * Runnable tied to a Context, with a mode that picks a startup job. Mode 0 hands the context to
 * AppCompatDelegate.F. Mode 1 moves profile installation onto a new single-thread executor. Other
 * modes call ProfileInstaller.b with an ArchExecutor and the diagnostics callback stored in
 * ProfileInstaller.a.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ProfileInstallTask implements Runnable {
    public final Context context;
    public final int mode;

    private void runTask() {
        int i2 = this.mode;
        Context context = this.context;
        switch (i2) {
            case 0: {
                AppCompatDelegate.F(context);
                return;
            }
            case 1: {
                // Hand the profile write over to a single background thread
                new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new ProfileInstallTask(context, 2));
                return;
            }
            default: {
                ArchExecutor executor = new ArchExecutor(0);
                ProfileInstaller.DiagnosticsCallback  callback = ProfileInstaller.a;
                ProfileInstaller.b(context, executor, callback, false);
            }
        }
    }

    public ProfileInstallTask(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    public final void run() {
        runTask();
    }
}
