/*
 * Guava predicate: kind 0 tests a ClassPath.ClassInfo for being top-level, and any other kind
 * tests a Class for being an interface.
 */
package unnamed;

import com.google.common.base.Predicate;
import com.google.common.reflect.ClassPath;

public final class ClassPredicate implements Predicate {
public final int kind;

public ClassPredicate(int kind) {
this.kind = kind;
}

@Override
public final boolean apply(Object obj) {
switch (this.kind) {
case 0:
return ((ClassPath.ClassInfo) obj).isTopLevel();
default:
return ((Class) obj).isInterface();
}
}
}
