/*
 * Predicate with three tests chosen by kind. Kind 0 asks whether a Class is an annotation type,
 * kind 1 passes null and the object to ArrayUtils.a, and any other kind checks that a File exists
 * on disk.
 */
package unnamed;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.function.Predicate;

import org.apache.commons.lang3.ArrayUtils;

public final class ObjectPredicate implements Predicate {
    public final int kind;

    public ObjectPredicate(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                return Annotation.class.isAssignableFrom((Class) obj);
            case 1:
                return ArrayUtils.a(null, obj);
            default:
                return ((File) obj).exists();
        }
    }
}
