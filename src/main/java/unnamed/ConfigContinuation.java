/*
 * Task continuation serving two callers, where the constructor used decides which then method can
 * run, since both share the untyped target, payload and flag fields. The Context/Intent
 * constructor feeds the Task-based then, which hands them, the flag and the finished task to
 * FcmBroadcastProcessor.a. The cache-client constructor feeds the success then, which hands
 * client, flag, container and the Void result to ConfigCacheClient.a.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class ConfigContinuation implements SuccessContinuation, Continuation {
public final Object target;
public final Object payload;
public final boolean flag;

public ConfigContinuation(Context context, Intent intent, boolean z) {
this.target = context;
this.payload = intent;
this.flag = z;
}

public ConfigContinuation(ConfigCacheClient configCacheClient, boolean z, ConfigContainer configContainer) {
this.target = configCacheClient;
this.flag = z;
this.payload = configContainer;
}

@Override // com.google.android.gms.tasks.SuccessContinuation
public Task then(Object obj) {
// Throws ClassCastException if this object came from the Context/Intent constructor.
return ConfigCacheClient.a((ConfigCacheClient) this.target, this.flag, (ConfigContainer) this.payload, (Void) obj);
}

@Override // com.google.android.gms.tasks.Continuation
public Object then(Task task) {
return FcmBroadcastProcessor.a((Context) this.target, (Intent) this.payload, this.flag, task);
}
}
