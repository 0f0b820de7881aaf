package by.sydetro.android.troika.app.generic.service;

/**
 * Provide useful screen metrics.
 */
public class ScreenUtils {
    /**
     * Static ints start at zero; SystemOverlayWindow.readScreenMetrics fills them in pixels.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;
}
