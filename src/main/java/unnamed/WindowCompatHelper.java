/*
 * Static wrappers over the WindowInsetsController appearance API and window contexts. Each
 * appearance call changes only the flag bits in its mask, leaving the others as they were.
 */
package unnamed;

import android.content.Context;
import android.view.WindowInsetsController;

public abstract class WindowCompatHelper {

    public static Context createOverlayContext(Context context) {
        // The returned Context is tied to the fixed window type passed here, with null options.
        return context.createWindowContext(2, null);
    }

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 0);
    }

    // Clears the appearance flags given in the mask
    public static void applySystemBarsAppearance(WindowInsetsController windowInsetsController, int mask) {
        windowInsetsController.setSystemBarsAppearance(0, mask);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        // Only bit 16 is in the mask. Appearance 16 sets it, 0 clears it, and any other bits in
        // appearance are ignored.
        windowInsetsController.setSystemBarsAppearance(appearance, 16);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int appearance) {
        // Only bit 8 is in the mask. Appearance 8 sets it, 0 clears it, and other bits have no
        // effect.
        windowInsetsController.setSystemBarsAppearance(appearance, 8);
    }
}
