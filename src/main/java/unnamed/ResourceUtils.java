/*
 * Static wrappers over platform calls: looking up and creating the FCM fallback notification
 * channel, clearing BitmapFactory.Options colour fields, getting the sRGB colour space, clipping a
 * canvas to the outside of a rectangle and setting a configuration's colour mode.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorSpace;
import android.graphics.RectF;

public abstract class ResourceUtils {

    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static NotificationChannel createFallbackChannel(String name) {
        // IMPORTANCE_DEFAULT makes sound but does not show heads-up notifications.
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        // Null asks the decoder for its own choice of colour space.
        options.inPreferredColorSpace = null;
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        // The out fields are filled by the decoder; clearing them drops values left over from an
        // earlier decode.
        options.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    public static void clipCanvasOutRect(Canvas canvas, RectF rectF) {
        // After this the canvas draws only outside the rectangle.
        canvas.clipOutRect(rectF);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // Writes the field directly without checking the value.
        configuration.colorMode = colorMode;
    }
}
