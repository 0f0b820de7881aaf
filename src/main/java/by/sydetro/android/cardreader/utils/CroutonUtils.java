package by.sydetro.android.cardreader.utils;

import android.app.Activity;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import by.sydetro.android.troika.app.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public final class CroutonUtils {

    public enum CoutonColor {
        BLACK,
        ORANGE,
        GREEN;

        public static CoutonColor[] getAll() {
            return new CoutonColor[]{BLACK, ORANGE, GREEN};
        }
    }

    /**
     * Any value other than ORANGE or GREEN, BLACK included, takes the default background; a null
     * color throws NullPointerException at the switch.
     */
    public static void showCrouton(Activity activity, CharSequence text, CoutonColor coutonColor) {
        showCrouton(activity, text, coutonColor, 2131296877);
    }

    public static void showCrouton(Activity activity, CharSequence text, CoutonColor coutonColor, int viewGroupResId) {
        int coloredBack;
        switch (coutonColor) {
            case ORANGE:
                // The argument is a resource id passed to ContextCompat.getColor.
                coloredBack = ContextCompat.getColor(activity, R.color.crouton_orange);
                break;
            case GREEN:
                coloredBack = ContextCompat.getColor(activity, R.color.crouton_green);
                break;
            default:
                coloredBack = ContextCompat.getColor(activity, R.color.crouton_default);
        }

        Crouton.cancelAllCroutons();
        Crouton.showText(activity, text, new Style.Builder()
                .setBackgroundColorValue(coloredBack)
                .setPaddingDimensionResId(R.dimen.crouton_padding)
                .setGravity(Gravity.CENTER)
                .setTextAppearance(R.style.CroutonText)
                .build(),
                viewGroupResId);
    }

}
