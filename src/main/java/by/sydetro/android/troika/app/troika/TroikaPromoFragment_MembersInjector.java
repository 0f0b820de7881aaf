package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaPromoFragment_MembersInjector
        implements MembersInjector<TroikaPromoFragment> {
    private final Provider<TroikaSDK> troikaSdkProvider;

    public TroikaPromoFragment_MembersInjector(Provider<TroikaSDK> troikaSdkProvider) {
        this.troikaSdkProvider = troikaSdkProvider;
    }

    @Override
    public void injectMembers(TroikaPromoFragment instance) {
        injectTroikaSdk(instance, troikaSdkProvider.get());
    }

    /**
     * Assigns the SDK field directly; it is the only member injected into the promo fragment.
     */
    public static void injectTroikaSdk(TroikaPromoFragment instance, TroikaSDK troikaSdk) {
        instance.troikaSdk = troikaSdk;
    }
}
