/*
 * Assigns the SDK to the fragment's troikaSDK field. The generated component calls the static
 * injectSdk with the application module's SDK, while injectMembers pulls one from a Provider.
 */
package by.sydetro.android.troika.app.troikaticket;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TroikaTicketFragment_MembersInjector implements MembersInjector<TroikaTicketFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public TroikaTicketFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  /**
   * Static factory equivalent to the constructor, for callers that want a MembersInjector handle.
   */
  public static MembersInjector<TroikaTicketFragment> create(Provider<TroikaSDK> sdkProvider) {
    return new TroikaTicketFragment_MembersInjector(sdkProvider);
  }

  @Override
  public void injectMembers(TroikaTicketFragment instance) {
    // The provider is queried on every injection; no value is cached here.
    injectSdk(instance, sdkProvider.get());
  }
  public static void injectSdk(TroikaTicketFragment instance, TroikaSDK sdk) {
    instance.troikaSDK = sdk;
  }
}
