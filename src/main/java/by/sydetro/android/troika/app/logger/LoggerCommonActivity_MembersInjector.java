/*
 * Fills LoggerCommonActivity's TroikaSDK field. injectMembers takes one instance from the
 * constructor's provider and passes it to the static injectTroikaSDK, which assigns the field
 * directly.
 */
package by.sydetro.android.troika.app.logger;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Writes the activity's @Inject field from its provider.
 */
@QualifierMetadata
@DaggerGenerated
public final class LoggerCommonActivity_MembersInjector implements MembersInjector<LoggerCommonActivity> {
    private final Provider<TroikaSDK> troikaSDKProvider;

    public LoggerCommonActivity_MembersInjector(Provider<TroikaSDK> troikaSDKProvider) {
        this.troikaSDKProvider = troikaSDKProvider;
    }

    @Override
    public void injectMembers(LoggerCommonActivity instance) {
        // get() is called on each injection, so whether instances are shared depends on the
        // provider's binding.
        injectTroikaSDK(instance, troikaSDKProvider.get());
    }

    public static void injectTroikaSDK(LoggerCommonActivity loggerActivity, TroikaSDK troikaSDK) {
        loggerActivity.troikaSDK = troikaSDK;
    }
}
