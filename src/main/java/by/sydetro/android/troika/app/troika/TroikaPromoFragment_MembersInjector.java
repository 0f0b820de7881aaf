package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaPromoFragment_MembersInjector
        implements MembersInjector<TroikaPromoFragment> {

    /**
     * Assigns the SDK field directly; it is the only member injected into the promo fragment.
     */
    public static void injectTroikaSdk(TroikaPromoFragment instance, TroikaSDK troikaSdk) {
        instance.troikaSdk = troikaSdk;
    }
}
