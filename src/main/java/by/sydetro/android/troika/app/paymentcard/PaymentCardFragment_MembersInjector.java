/*
 * Sets the fragment's sdk field, either from a held provider or from an SDK passed to the static
 * method, which the component calls with the application module's instance.
 */
package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PaymentCardFragment_MembersInjector implements MembersInjector<PaymentCardFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public PaymentCardFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(PaymentCardFragment instance) {
    injectMembers(instance, sdkProvider.get());
  }
   /**
    * Overwrites any earlier value, so a second call keeps the last SDK passed.
    */
   public static void injectMembers(PaymentCardFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
