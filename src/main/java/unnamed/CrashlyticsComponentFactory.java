/*
 * Firebase component factory for Crashlytics: kind 0 delegates to CrashlyticsNdkRegistrar.a and
 * any other kind to CrashlyticsRegistrar.a, passing the stored registrar and the container through
 * and returning the built component.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;

public final class CrashlyticsComponentFactory
implements ComponentFactory {
    public final int kind;
    public final ComponentRegistrar registrar;

    public CrashlyticsComponentFactory(ComponentRegistrar componentRegistrar, int n) {
        this.kind = n;
        this.registrar = componentRegistrar;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            default: {
                // Throws ClassCastException if the registrar is not a CrashlyticsRegistrar.
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.registrar, componentContainer);
            }
            // Kind 0 exits the switch to the NDK call below, which needs a
            // CrashlyticsNdkRegistrar.
            case 0: 
        }
        return CrashlyticsNdkRegistrar.a((CrashlyticsNdkRegistrar) this.registrar, componentContainer);
    }
}
