/*
 * Static helpers for file-system work: building the exceptions reported when a recursive delete
 * cannot run or partly fails, resolving a relative path in a chosen file system, and creating
 * directories. They share no state.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class FileHelpers
{
    public static FileSystemException recursiveDeleteError(final String path)
    {
        return new FileSystemException(path, null, "can't delete recursively");
    }

    public static FileSystemException deleteFailure(final String message)
    {
        // The message points readers to suppressed exceptions, so callers are expected to attach
        // each individual failure that way.
        return new FileSystemException(message, null,
                "failed to delete one or more files; see suppressed exceptions for details");
    }

    public static Path resolvePath(final FileSystem fs, final String[] more)
    {
        // The path is relative and rooted at "."; an empty more array yields just ".".
        return fs.getPath(".", more);
    }

    public static void createDirectories(final Path path, final FileAttribute<?>[] attrs) throws IOException
    {
        // Missing parent directories are created too, and an already existing directory is not an
        // error.
        Files.createDirectories(path, attrs);
    }

    public static void doNothing()
    {
        return;
    }
}
