/*
 * Sets a fragment's troikaSDK field for Dagger. injectMembers fetches the SDK from the provider on
 * each call. DaggerTroikaPurseComponent calls the static injectTroikaSDK directly with the SDK
 * from the application module.
 */
package by.sydetro.android.troika.app.troikapurse;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TroikaPurseFragment_MembersInjector implements MembersInjector<TroikaPurseFragment> {
  private final Provider<TroikaSDK> troikaSDKProvider;

  public TroikaPurseFragment_MembersInjector(Provider<TroikaSDK> troikaSDKProvider) {
    this.troikaSDKProvider = troikaSDKProvider;
  }

  @Override
  public void injectMembers(TroikaPurseFragment instance) {
    injectTroikaSDK(instance, troikaSDKProvider.get());
  }

  public static void injectTroikaSDK(TroikaPurseFragment instance, TroikaSDK troikaSDK) {
    instance.troikaSDK = troikaSDK;
  }
}
