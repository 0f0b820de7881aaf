/*
 * Implements the Firebase ComponentFactory by sending create() to one of twelve static factory
 * methods on Firebase registrars, chosen by an index fixed at construction. Each call passes the
 * ComponentContainer through unchanged and returns whatever the chosen method builds, so one
 * instance of this class stands for one component's factory.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentRegistrarFactory implements ComponentFactory {
    public final int mode;

    /**
     * Indexes 0 and 1 select AbtRegistrar and DefaultUserAgentPublisher, 2 to 5
     * ExecutorsRegistrar, 6 FirebaseInstallationsRegistrar, 7 and 8 FirebaseSessionsRegistrar, and
     * 9 and above TransportRegistrar.
     */
    public ComponentRegistrarFactory(int i) {
        this.mode = i;
    }

    @Override 
    public Object create(ComponentContainer componentContainer) {
        int i = this.mode;
        switch (i) {
            case 0: {
                return AbtRegistrar.a(componentContainer);
            }
            case 1: {
                return DefaultUserAgentPublisher.a(componentContainer);
            }
            case 2: {
                return ExecutorsRegistrar.g(componentContainer);
            }
            case 3: {
                return ExecutorsRegistrar.e(componentContainer);
            }
            case 4: {
                return ExecutorsRegistrar.a(componentContainer);
            }
            case 5: {
                return ExecutorsRegistrar.d(componentContainer);
            }
            case 6: {
                return FirebaseInstallationsRegistrar.a(componentContainer);
            }
            case 7: {
                return FirebaseSessionsRegistrar.b(componentContainer);
            }
            case 8: {
                return FirebaseSessionsRegistrar.a(componentContainer);
            }
            case 9: {
                return TransportRegistrar.c(componentContainer);
            }
            case 10: {
                return TransportRegistrar.b(componentContainer);
            }
            // Any index outside 0 to 10, negative values included, lands here instead of failing.
            default: {
                return TransportRegistrar.a(componentContainer);
            }
        }
    }
}
