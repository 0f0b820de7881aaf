/*
 * Adapts one of five static Component methods to Firebase's ComponentFactory, passing on the
 * captured target and the container asked to create the instance. The kind given at construction
 * fixes which method runs.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

// ComponentFactory forwarding the captured value and container to a Component method chosen by `kind`.
public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final Object target;

    public ComponentFactoryAdapter(Object obj, int i) { kind = i; target = obj; }

    @Override
    public final Object create(ComponentContainer cc) {
        switch (kind) {
        case 0:
            return Component.c(target, cc);
        case 1:
            return Component.e(target, cc);
        case 2:
            return Component.d(target, cc);
        case 3:
            return Component.b(target, cc);
        default:
            // Any kind other than 0 to 3 falls through to this method.
            return Component.a(target, cc);
        }
    }
}
