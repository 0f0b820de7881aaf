/*
 * Choreographer frame callback whose mode depends on the constructor used. The Runnable
 * constructor gives kind 0, which runs that runnable on the frame. The ProfileInstallerInitializer
 * constructor gives kind 1, which on the frame posts a ProfileInstallTask for the stored context
 * to the main looper after a random delay.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

public final class FrameCallbackTask implements Choreographer.FrameCallback {
    public final int kind;
    public final Object target;

    public FrameCallbackTask(Runnable runnable) {
        this.kind = 0;
        this.target = runnable;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((Runnable) obj).run();
                return;
            default:
                Context context = (Context) obj;
                Handler handler;
                // Handler.createAsync exists only from API 28, so older versions fall back to an
                // ordinary main-looper handler.
                if (Build.VERSION.SDK_INT >= 28) {
                    Looper mainLooper = Looper.getMainLooper();
                    handler = Handler.createAsync(mainLooper);
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // runs after a delay of 5000 to 5999 ms
                handler.postDelayed(new ProfileInstallTask(context, 1), new Random().nextInt(Math.max(1000, 1)) + 5000);
                return;
        }
    }

    public FrameCallbackTask(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.kind = 1;
        this.target = context;
    }
}
