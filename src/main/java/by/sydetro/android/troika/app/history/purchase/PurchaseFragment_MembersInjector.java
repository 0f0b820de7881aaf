/*
 * Sets PurchaseFragment's troikaSDK field: injectMembers asks the provider for a TroikaSDK on each
 * call and passes it to the static injectTroikaSDK, which only assigns the field. Because this
 * class assigns the field directly, the field cannot be private.
 */
package by.sydetro.android.troika.app.history.purchase;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
    private final Provider<TroikaSDK> troikaSDKProvider;

    public PurchaseFragment_MembersInjector(Provider<TroikaSDK> troikaSDKProvider) {
        this.troikaSDKProvider = troikaSDKProvider;
    }

    @Override
    public void injectMembers(PurchaseFragment instance) {
        // Whatever the provider returns is assigned as is, including null; nothing here checks it.
        injectTroikaSDK(instance, troikaSDKProvider.get());
    }

    public static void injectTroikaSDK(PurchaseFragment purchaseFragment, TroikaSDK troikaSDK) {
        purchaseFragment.troikaSDK = troikaSDK;
    }
}
