/*
 * Serves Firebase Remote Config task chaining through both Task continuation interfaces, each
 * passing the captured config and its input to a static FirebaseRemoteConfig helper.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class RemoteConfigContinuation implements Continuation, SuccessContinuation {
    public final FirebaseRemoteConfig config;

    public RemoteConfigContinuation(FirebaseRemoteConfig f) { config = f; }

    /**
     * The success continuation receives the previous task's result, cast to Void.
     */
    @Override public Task then(Object o) { return FirebaseRemoteConfig.h(config, (Void) o); }

    /**
     * The plain continuation receives the whole Task, so it also runs when that task failed.
     */
    @Override public Object then(Task o) { return FirebaseRemoteConfig.b(config, o); }
}
