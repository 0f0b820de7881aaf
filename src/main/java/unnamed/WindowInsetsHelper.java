/*
 * Gathers static single-call wrappers over View, Window, WindowInsets.Builder, ViewPager2 and
 * Typeface fallback APIs. An insets builder starts either empty or as a copy of existing insets
 * and is then filled through the setters here. The wrappers keep no state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.FontFamily;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.viewpager2.widget.ViewPager2;

public abstract class WindowInsetsHelper {

    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets value) {
        // Starts from the given insets, so types not set later keep their values;
        // newWindowInsetsBuilder starts with none set.
        return new WindowInsets.Builder(value);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void disableNavBarContrast(Window window) {
        // false stops the system from adding a contrast scrim behind a transparent navigation bar.
        window.setNavigationBarContrastEnforced(false);
    }

    public static void setViewTransitionVisibility(int visibility, View view) {
        // Takes the visibility before the view, the reverse of the order in the other helpers,
        // which take the target first.
        view.setTransitionVisibility(visibility);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        // The setters return the builder, but these wrappers drop it, so the caller keeps using
        // its own builder reference.
        builder.setSystemWindowInsets(insets);
    }

    public static void setTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void saveStyleable(ViewPager2 pager, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray) {
        // Passes 0 for both the default style attribute and the default style resource.
        pager.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, 0, 0);
    }

    public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        // Each added family goes to the end of the fallback list, so fallbacks are tried in the
        // order they are added.
        builder.addCustomFallback(family);
    }
}
