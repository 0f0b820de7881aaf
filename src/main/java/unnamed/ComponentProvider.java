package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

/**
 * Kind 0 expects `target` to be a String for ComponentDiscovery.a. Other kinds expect a
 * FirebaseApp. A mismatch throws ClassCastException only when get is called.
 * Provider that defers to ComponentRuntime on every get(). Kind 0 uses one static helper and every
 * other kind uses another.
 */
public final class ComponentProvider
implements Provider {
    public final int kind;
    public final Object target;
    public final ComponentRegistrar registrar;

    public ComponentProvider(Object obj, int n) {
        this.kind = n;
        this.target = obj;
        this.registrar = null;
    }

    public ComponentProvider(ComponentRegistrar registrar, int kind) {
        this.kind = kind;
        this.registrar = registrar;
        this.target = null;
    }

    @Override
    public final Object get() {
        if (this.registrar != null) {
        switch (this.kind) {
            case 0: {
                return ComponentRuntime.c(this.registrar);
            }
            default: {
                return ComponentRuntime.Builder.a(this.registrar);
            }
        }
        }
        switch (this.kind) {
            default: {
                return FirebaseInstallations.e((FirebaseApp) this.target);
            }
            case 0: 
        }
        return ComponentDiscovery.a((String) this.target);
    }
}
