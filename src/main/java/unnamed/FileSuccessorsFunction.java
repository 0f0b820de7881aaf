/*
 * Gives Guava graph traversal the successors of a File node as computed by Files.a; every node
 * must be a File.
 */
package unnamed;

import com.google.common.graph.SuccessorsFunction;
import com.google.common.io.Files;

import java.io.File;

public final class FileSuccessorsFunction implements SuccessorsFunction {
    @Override // com.google.common.graph.SuccessorsFunction
    public final Iterable successors(Object obj) {
        return Files.a((File) obj);
    }
}
