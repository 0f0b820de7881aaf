package unnamed;

import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

/**
 * Provider that defers to ComponentRuntime on every get(). Kind 0 uses one static helper and every
 * other kind uses another.
 */
public final class ComponentProvider implements Provider {
    public final ComponentRegistrar registrar;
    public final int kind;

    public ComponentProvider(ComponentRegistrar registrar, int kind) {
        this.kind = kind;
        this.registrar = registrar;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                return ComponentRuntime.c(this.registrar);
            }
            default: {
                return ComponentRuntime.Builder.a(this.registrar);
            }
        }
    }
}
