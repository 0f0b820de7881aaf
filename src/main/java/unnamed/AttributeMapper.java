/*
 * Wraps newer platform calls as static helpers: binding a service with an executor, asking
 * accessibility for a timeout, turning on TLS session tickets, and registering view properties
 * with a layout-inspector PropertyMapper. Each mapping method registers one named property, paired
 * with a fixed integer, and returns the id the mapper assigns to it. Tints and tint modes go
 * through mapObject, and the auto-size values go through mapInt or mapIntEnum.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityManager;
import android.view.inspector.PropertyMapper;

import java.util.concurrent.Executor;
import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

public abstract class AttributeMapper {
    public static boolean bindService(
            Context context,
            Intent service,
            ServiceConnection connection,
            int flags,
            Executor executor
    ) {
        // The wrapper takes the connection before flags and executor, but Context.bindService
        // wants intent, flags, executor, then connection, so the arguments are reordered here.
        return context.bindService(service, flags, executor, connection);
    }

    public static int recommendedTimeout(AccessibilityManager manager) {
        // 10_000 is the fallback in milliseconds; the system answers with this value or a user-set
        // accessibility timeout for content that holds both text and controls.
        return manager.getRecommendedTimeoutMillis(
            10_000,
            AccessibilityManager.FLAG_CONTENT_TEXT | AccessibilityManager.FLAG_CONTENT_CONTROLS
        );
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // SSLSockets.setUseSessionTickets throws IllegalArgumentException when the socket was not
        // created by the platform's own TLS provider.
        SSLSockets.setUseSessionTickets(socket, true);
    }

    public static int autoSizeTextType(
        PropertyMapper mapper,
        IntFunction<String> valueLookup
    ) {
        // valueLookup turns each stored int into the name shown in the inspector, so it must cover
        // every value the view can report.
        return mapper.mapIntEnum("autoSizeTextType", 2130968654, valueLookup);
    }

    public static int autoSizeStepGranularity(PropertyMapper mapper) {
        // Granularity, minimum and maximum sizes are mapped as plain ints, with no name lookup.
        return mapper.mapInt("autoSizeStepGranularity", 2130968653);
    }

    public static int autoSizeMinTextSize(PropertyMapper mapper) {
        return mapper.mapInt("autoSizeMinTextSize", 2130968651);
    }

    public static int autoSizeMaxTextSize(PropertyMapper mapper) {
        return mapper.mapInt("autoSizeMaxTextSize", 2130968650);
    }

    public static int checkMarkTintMode(PropertyMapper mapper) {
        // The returned id is what the inspector later pairs with the value the view reports; each
        // call registers its property once more.
        return mapper.mapObject("checkMarkTintMode", 2130968789);
    }

    public static int checkMarkTint(PropertyMapper mapper) {
        return mapper.mapObject("checkMarkTint", 2130968788);
    }

    public static int buttonTintMode(PropertyMapper mapper) {
        return mapper.mapObject("buttonTintMode", 2130968753);
    }

    public static int buttonTint(PropertyMapper mapper) {
        return mapper.mapObject("buttonTint", 2130968752);
    }

    public static int backgroundTintMode(PropertyMapper mapper) {
        return mapper.mapObject("backgroundTintMode", 2130968667);
    }

    public static int backgroundTint(PropertyMapper mapper) {
        return mapper.mapObject("backgroundTint", 2130968666);
    }

    public static int drawableTintMode(PropertyMapper mapper) {
        return mapper.mapObject("drawableTintMode", 2130969067);
    }

    public static int drawableTint(PropertyMapper mapper) {
        return mapper.mapObject("drawableTint", 2130969066);
    }

    public static int tintMode(PropertyMapper mapper) {
        return mapper.mapObject("tintMode", 2130970060);
    }

    public static int tint(PropertyMapper mapper) {
        return mapper.mapObject("tint", 2130970059);
    }
}
