package by.sydetro.android.troika.app.logger;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class LoggerActivity_MembersInjector implements MembersInjector<LoggerActivity> {
    /**
     * Direct field write, so troikaSDK must stay accessible from this package.
     */
    public static void injectTroikaSDK(LoggerActivity loggerActivity, TroikaSDK troikaSDK) {
        loggerActivity.troikaSDK = troikaSDK;
    }
}
