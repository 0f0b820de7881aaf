package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TroikaFragment_MembersInjector
        implements MembersInjector<TroikaFragment> {
    private final Provider<TroikaSDK> troikaSdkProvider;

    public TroikaFragment_MembersInjector(Provider<TroikaSDK> troikaSdkProvider) {
        this.troikaSdkProvider = troikaSdkProvider;
    }

    @Override
    public void injectMembers(TroikaFragment instance) {
        injectTroikaSdk(instance, troikaSdkProvider.get());
    }

    public static void injectTroikaSdk(TroikaFragment instance, TroikaSDK troikaSdk) {
        instance.troikaSdk = troikaSdk;
    }
}
