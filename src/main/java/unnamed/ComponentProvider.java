package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

/**
 * Kind 0 expects `target` to be a String for ComponentDiscovery.a. Other kinds expect a
 * FirebaseApp. A mismatch throws ClassCastException only when get is called.
 */
public final class ComponentProvider
implements Provider {
    public final int kind;
    public final Object target;

    public ComponentProvider(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return FirebaseInstallations.e((FirebaseApp) this.target);
            }
            case 0: 
        }
        return ComponentDiscovery.a((String) this.target);
    }
}
