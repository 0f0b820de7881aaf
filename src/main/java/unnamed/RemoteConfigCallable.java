package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Callable;

// Callable forwarding the captured FirebaseRemoteConfig to one of two methods, chosen by `kind`.
public final class RemoteConfigCallable implements Callable {
    public final int kind;
    public final FirebaseRemoteConfig config;

    /**
     * Kind 0 returns what j yields; any other kind returns getInfo's result, read when call runs.
     */
    public RemoteConfigCallable(FirebaseRemoteConfig f, int i) { kind = i; config = f; }

    @Override
    public final Object call() {
        switch (kind) {
        case 0:
            return FirebaseRemoteConfig.j(config);
        default:
            return config.getInfo();
        }
    }
}
