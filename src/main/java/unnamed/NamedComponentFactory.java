/*
 * Firebase component factory that pairs a tag with a target: kind 0 casts the target to a
 * Component and calls ComponentMonitor.a, and any other kind casts it to a VersionExtractor and
 * calls LibraryVersionComponent.a, each with the container.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class NamedComponentFactory
implements ComponentFactory {
    public final int kind;
    public final String tag;
    public final Object target;

    public NamedComponentFactory(Object object, String string, int n) {
        this.kind = n;
        this.tag = string;
        this.target = object;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            default: {
                // Throws ClassCastException if a non-zero kind was built with a target that is not
                // a VersionExtractor.
                return LibraryVersionComponent.a(this.tag, (LibraryVersionComponent.VersionExtractor) this.target, componentContainer);
            }
            case 0: 
        }
        // Kind 0 only; the target must be a Component.
        return ComponentMonitor.a(this.tag, (Component) this.target, componentContainer);
    }
}
