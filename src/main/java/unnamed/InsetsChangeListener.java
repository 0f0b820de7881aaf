/*
 * Keeps a shared AtomicBoolean in step with whether the window's controllable inset types include
 * the input method.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

// Records whether the IME insets are currently controllable.
public final class InsetsChangeListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean flag;

    public InsetsChangeListener(AtomicBoolean flag) {
        this.flag = flag;
    }

    @Override
    public final void onControllableInsetsChanged(WindowInsetsController windowInsetsController, int types) {
        // types is a bitmask of inset types, so the AND is non-zero only when the ime bit is set;
        // other bits do not affect the flag.
        flag.set((types & WindowInsets.Type.ime()) != 0);
    }
}
