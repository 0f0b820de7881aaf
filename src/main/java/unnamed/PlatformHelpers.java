/*
 * Gathers static single-call wrappers over platform APIs for POSIX and ACL file attributes,
 * temporary files and directories, JobScheduler constraints, autofill and font variation settings.
 * The wrappers keep no state and return whatever the wrapped call returns.
 */
package unnamed;

import android.app.job.JobInfo;
import android.text.TextPaint;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public abstract class PlatformHelpers {

    // Owner-only POSIX permission sets.
    public static Set ownerOnlyPermissions() {
        // The string gives the owner read and write, with no access for group or others;
        // ownerAllPermissions adds owner execute.
        return PosixFilePermissions.fromString("rw-------");
    }

    public static Set ownerAllPermissions() {
        return PosixFilePermissions.fromString("rwx------");
    }

    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static Path createTempFile(Path dir, String prefix, FileAttribute[] attrs) throws IOException {
        // A null suffix makes Files.createTempFile use ".tmp"; the file is created in dir, and an
        // attribute that cannot be set while creating the file causes
        // UnsupportedOperationException.
        return Files.createTempFile(dir, prefix, null, attrs);
    }

    public static Path createTempDirectory(Path dir, FileAttribute[] attrs) throws IOException {
        // With a null prefix the directory name is generated without one.
        return Files.createTempDirectory(dir, null, attrs);
    }

    public static AclEntry.Builder setAllowType(AclEntry.Builder builder) {
        return builder.setType(AclEntryType.ALLOW);
    }

    public static void enableAutofill(TextInputLayout layout) {
        layout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setFontVariation(TextPaint paint, String settings) {
        paint.setFontVariationSettings(settings);
    }

    public static void clearFontVariation(TextPaint paint) {
        // Passing null removes any variation settings from the paint.
        paint.setFontVariationSettings((String) null);
    }
}
