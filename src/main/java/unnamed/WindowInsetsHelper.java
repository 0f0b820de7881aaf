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
        return new WindowInsets.Builder(value);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void disableNavBarContrast(Window window) {
        // Stops the system enforcing a contrast scrim behind the navigation bar, so app content
        // shows through.
        window.setNavigationBarContrastEnforced(false);
    }

    public static void setViewTransitionVisibility(int i, View view) {
        view.setTransitionVisibility(i);
    }

    public static void setSystemInsets(WindowInsets.Builder t, Insets m) {
        t.setSystemWindowInsets(m);
    }

    public static void setTappableInsets(WindowInsets.Builder t, Insets m) {
        t.setTappableElementInsets(m);
    }

    public static void setStableInsets(WindowInsets.Builder t, Insets m) {
        t.setStableInsets(m);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder t, Insets m) {
        t.setSystemGestureInsets(m);
    }

    public static void setMandatoryGestureInsets(WindowInsets.Builder t, Insets m) {
        t.setMandatorySystemGestureInsets(m);
    }

    public static void saveStyleable(ViewPager2 pager, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray) {
        // The two trailing zeros mean no default style attribute and no default style resource.
        pager.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, 0, 0);
    }

    public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily t) {
        // Fallback families are consulted in the order they are added.
        builder.addCustomFallback(t);
    }
}
