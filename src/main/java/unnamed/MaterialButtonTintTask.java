/*
 * Runnable that passes the stored button and drawable to MaterialButton.c for kind 0, or to
 * MaterialButton.a for any other kind.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.material.button.MaterialButton;

public final class MaterialButtonTintTask
implements Runnable {
    public final int kind;
    public final MaterialButton button;
    public final Drawable drawable;

    public MaterialButtonTintTask(MaterialButton materialButton, Drawable drawable, int n) {
        this.kind = n;
        this.button = materialButton;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                MaterialButton.a(this.button, this.drawable);
                return;
            }
            case 0: 
        }
        // Reached only for kind 0, after it leaves the switch.
        MaterialButton.c(this.button, this.drawable);
    }
}
