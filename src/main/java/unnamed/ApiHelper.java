/*
 * Wraps Android platform calls from newer SDK levels as static helpers: reading SDK extension
 * levels, making an in-memory file descriptor, loading a resource table into a ResourcesProvider,
 * creating a ResourcesLoader and listing recorded process exits. Each method forwards its
 * arguments straight to one platform call and keeps no state.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.res.loader.ResourcesLoader;
import android.content.res.loader.ResourcesProvider;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.ext.SdkExtensions;
import android.system.ErrnoException;
import android.system.Os;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;

public abstract class ApiHelper {
    public static int rExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }

    public static int sExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }

    public static int adServicesExtensionVersion() {
        return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
    }

    public static FileDescriptor createTempFileDescriptor() throws ErrnoException {
        // memfd_create gives an anonymous file held in memory, so nothing is written to storage;
        // the name only labels it, and flags 0 sets no options.
        return Os.memfd_create("temp.arsc", 0);
    }

    public static ResourcesProvider loadResourcesProvider(
        ParcelFileDescriptor fileDescriptor
    ) throws IOException {
        // The null second argument means no AssetsProvider is attached, so only the resource table
        // read from the descriptor is used.
        return ResourcesProvider.loadFromTable(fileDescriptor, null);
    }

    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static List<ApplicationExitInfo> allHistoricalExitReasons(
        ActivityManager activityManager
    ) {
        // A null package selects the caller's own package, and pid 0 with maxNum 0 ask for every
        // recorded exit rather than a limited count.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void exitDescription(ApplicationExitInfo exitInfo) {
        exitInfo.getDescription();
    }

    public static void exitTimestamp(ApplicationExitInfo exitInfo) {
        exitInfo.getTimestamp();
    }

    public static List<ApplicationExitInfo> historicalExitReasons(
        ActivityManager activityManager,
        String processName
    ) {
        // The string is passed as the package-name argument; pid 0 and maxNum 0 again request all
        // records.
        return activityManager.getHistoricalProcessExitReasons(processName, 0, 0);
    }

    public static void noOp() {
        return;
    }
}
