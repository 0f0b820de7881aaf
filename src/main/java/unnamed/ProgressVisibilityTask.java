/*
 * Runnable that changes a ContentLoadingProgressBar's visibility: kind 0 sets it to GONE (8), and
 * any other kind sets it to VISIBLE (0).
 */
package unnamed;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressVisibilityTask implements Runnable {
    public final int kind;
    public final ContentLoadingProgressBar progressBar;

    public ProgressVisibilityTask(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.kind = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        View view = this.progressBar;
        switch (i) {
            case 0:
                int i2 = ContentLoadingProgressBar.c;
                view.setVisibility(8);
                return;
            default:
                int i3 = ContentLoadingProgressBar.c;
                // getClass works as a null check on the bar, throwing NullPointerException before
                // the visibility changes if the bar is null.
                view.getClass();
                System.currentTimeMillis();
                view.setVisibility(0);
                return;
        }
    }
}
