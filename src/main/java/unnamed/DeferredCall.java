/*
 * Wraps a deferred two-argument call as a java.util.concurrent.Callable. The mode chooses which
 * routine receives the stored pair. Modes 0 to 4 pass first and second to static helpers on Guava
 * Callables, ConfigCacheClient, FcmBroadcastProcessor and FirebaseRemoteConfig, and return their
 * result. Any other mode runs the wrapped ValueCallable, stores its value in the
 * LockOnGetVariable's field a, then counts down the CountDownLatch held in b, which releases any
 * thread blocked in await on that latch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.facebook.internal.LockOnGetVariable;
import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.remoteconfig.CustomSignals;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public final class DeferredCall implements Callable {
    public final Object first;
    public final Object second;
    public final int mode;

    /**
     * The casts happen here, not in the constructor, so a first/second pair that does not fit the
     * mode fails only when call() runs.
     */
    private Object callMode() {
        DeferredCall deferredCall = this;

        switch (mode) {
            case 0: {
                Supplier supplier = (Supplier) deferredCall.first;
                Callable callable = (Callable) deferredCall.second;
                return Callables.d(supplier, callable);
            }
            case 1: {
                ConfigCacheClient configCacheClient = (ConfigCacheClient) deferredCall.first;
                ConfigContainer configContainer = (ConfigContainer) deferredCall.second;
                return ConfigCacheClient.b(configCacheClient, configContainer);
            }
            case 2: {
                Context context = (Context) deferredCall.first;
                Intent intent = (Intent) deferredCall.second;
                return FcmBroadcastProcessor.b(context, intent);
            }
            case 3: {
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) deferredCall.first;
                return FirebaseRemoteConfig.c(firebaseRemoteConfig, (CustomSignals) deferredCall.second);
            }
            // Modes 3 and 4 both take a FirebaseRemoteConfig first. The second value is a
            // CustomSignals for mode 3 and a FirebaseRemoteConfigSettings for mode 4.
            case 4:
                return FirebaseRemoteConfig.a((FirebaseRemoteConfig) deferredCall.first, (FirebaseRemoteConfigSettings) deferredCall.second);
            default: {
                LockOnGetVariable lockOnGetVariable = (LockOnGetVariable) this.first;
                ValueCallable valueCallable = (ValueCallable) this.second;
                CountDownLatch countDownLatch = lockOnGetVariable.b;

                // Release waiters even when loading the value fails
                try {
                    // If valueCallable.call() throws, the exception leaves call() after the
                    // finally block runs, and field a keeps its earlier value.
                    lockOnGetVariable.a = valueCallable.call();
                } finally {
                    // A null latch only skips the release; the value is still stored.
                    if (countDownLatch != null) {
                        countDownLatch.countDown();
                    }
                }
                // The result is kept in lockOnGetVariable.a, so in this mode the Callable itself
                // returns null.
                return null;
            }
        }
    }

    public DeferredCall(int mode, Object obj, Object obj2) {
        this.mode = mode;
        this.first = obj;
        this.second = obj2;
    }

    public final Object call() {
        return callMode();
    }
}
