/*
 * Sets TripFragment's troikaSDK field: injectMembers asks the provider for a TroikaSDK on each
 * call and hands it to the static injectTroikaSDK, which only assigns the field, so the field
 * cannot be private.
 */
package by.sydetro.android.troika.app.history.trip;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TripFragment_MembersInjector implements MembersInjector<TripFragment> {
    private final Provider<TroikaSDK> troikaSDKProvider;

    public TripFragment_MembersInjector(Provider<TroikaSDK> troikaSDKProvider) {
        this.troikaSDKProvider = troikaSDKProvider;
    }

    @Override
    public void injectMembers(TripFragment instance) {
        // The provider's result is assigned unchecked; a null is stored as null.
        injectTroikaSDK(instance, troikaSDKProvider.get());
    }

    public static void injectTroikaSDK(TripFragment tripFragment, TroikaSDK troikaSDK) {
        tripFragment.troikaSDK = troikaSDK;
    }
}
