/*
 * Firebase component factory whose mode picks the registrar that builds the component from the
 * container and the stored qualified key. Mode 0 goes to the heartbeat controller and mode 1 to
 * messaging.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactoryImpl implements ComponentFactory
{
    public final int mode;
    public final Qualified qualified;

    public ComponentFactoryImpl(Qualified qualified, int mode)
    {
        super();
        this.mode = mode;
        this.qualified = qualified;
    }

    @Override
    public final Object create(final ComponentContainer container)
    {
        switch(mode) {
            case 0:
                return DefaultHeartBeatController.c(qualified, container);
            case 1:
                return FirebaseMessagingRegistrar.a(qualified, container);
            // Case 2 has no body, so it and every unmatched mode reach the remote config return
            // below.
            case 2:
        }
        return RemoteConfigRegistrar.a(qualified, container);
    }
}
