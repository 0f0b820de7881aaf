/*
 * Wraps the platform's window-inset animation types as static helpers: bounds between two Insets,
 * one inset value on a WindowInsets.Builder for a type mask, and a WindowInsetsAnimation built
 * from a mask, an interpolator and a duration in milliseconds.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsHelper {
    public static WindowInsetsAnimation.Bounds newBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        // typeMask is a bit set of WindowInsets.Type values, and the same insets are set for each
        // type in it.
        builder.setInsets(typeMask, insets);
    }

    public static WindowInsetsAnimation newAnimation(
            int typeMask,
            Interpolator interpolator,
            long durationMillis
    ) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
        return;
    }
}
