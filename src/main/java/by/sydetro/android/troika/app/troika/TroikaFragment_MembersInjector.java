package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaFragment_MembersInjector
        implements MembersInjector<TroikaFragment> {

    public static void injectTroikaSdk(TroikaFragment instance, TroikaSDK troikaSdk) {
        instance.troikaSdk = troikaSdk;
    }
}
