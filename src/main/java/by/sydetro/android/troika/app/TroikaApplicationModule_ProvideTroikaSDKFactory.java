package by.sydetro.android.troika.app;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TroikaApplicationModule_ProvideTroikaSDKFactory implements Factory<TroikaSDK> {
    public TroikaApplicationModule module;

    @Override
    public TroikaSDK get() {
        return provideTroikaSDK(module);
    }

    /**
     * Reads the SDK from the given module on every call.
     */
    public static TroikaSDK provideTroikaSDK(TroikaApplicationModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getTroikaSDK());
    }
}
