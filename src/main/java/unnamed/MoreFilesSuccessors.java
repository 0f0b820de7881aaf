/*
 * Graph successors function for paths: it casts each node to a Path and returns what MoreFiles.a
 * gives for that path.
 */
package unnamed;

import com.google.common.graph.SuccessorsFunction;
import com.google.common.io.MoreFiles;

import java.nio.file.Path;

public final class MoreFilesSuccessors implements SuccessorsFunction
{
    @Override
    public final Iterable successors(final Object node)
    {
        return MoreFiles.a((Path)node);
    }
}
