/*
 * Static one-line wrappers over platform calls: looking up and creating one notification channel,
 * formatting a date-time as an ISO date, pinning an Instant to UTC, starting a foreground service,
 * setting a bitmap decode colour space and turning on unbuffered-I/O detection. The class is
 * abstract and keeps no state, so each method acts only on its arguments.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.StrictMode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class AndroidCompatUtils {

    /**
     * Shared by the lookup and the create method, so both address the same channel id.
     */
    private static final String AVAILABILITY_CHANNEL_ID = "com.google.android.gms.availability";

    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(AVAILABILITY_CHANNEL_ID);
    }

    public static NotificationChannel createAvailabilityChannel(String name) {
        // IMPORTANCE_HIGH lets notifications on this channel make sound and show as heads-up.
        return new NotificationChannel(AVAILABILITY_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static String formatIsoDate(LocalDateTime localDateTime) {
        // ISO_LOCAL_DATE keeps only year, month and day; the time fields are dropped from the
        // output.
        return localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
    }

    public static OffsetDateTime toUtcOffset(Instant instant) {
        return instant.atOffset(ZoneOffset.UTC);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        // Mutates the builder passed in and returns nothing, so the caller still has to build the
        // policy.
        builder.detectUnbufferedIo();
    }
}
