/*
 * Fills two LoggerCommonFragment fields. injectMembers takes one TroikaSDK and one RemoteConfig
 * from the providers given to the constructor and passes each to its static setter, which assigns
 * the field directly.
 */
package by.sydetro.android.troika.app.logger;

import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Writes the fragment's injected fields (the SDK and the remote config) from their providers.
 */
@QualifierMetadata
@DaggerGenerated
public final class LoggerCommonFragment_MembersInjector implements MembersInjector<LoggerCommonFragment> {
    private final Provider<TroikaSDK> troikaSDKProvider;

    private final Provider<RemoteConfig> remoteConfigProvider;

    public LoggerCommonFragment_MembersInjector(Provider<TroikaSDK> troikaSDKProvider,
            Provider<RemoteConfig> remoteConfigProvider) {
        this.troikaSDKProvider = troikaSDKProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public void injectMembers(LoggerCommonFragment instance) {
        // The SDK is assigned first and then the config; each provider is queried once per call.
        injectTroikaSDK(instance, troikaSDKProvider.get());
        injectRemoteConfig(instance, remoteConfigProvider.get());
    }

    /**
     * These static setters let a single field be assigned without a MembersInjector instance.
     */
    public static void injectTroikaSDK(LoggerCommonFragment instance, TroikaSDK troikaSDK) {
        instance.troikaSDK = troikaSDK;
    }

    public static void injectRemoteConfig(LoggerCommonFragment instance, RemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }
}
