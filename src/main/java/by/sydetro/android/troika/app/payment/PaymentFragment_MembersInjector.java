/*
 * Sets the fragment's sdk field. The value comes either from the provider in injectMembers or
 * through the static injectSdk, which the payment component calls with the application module's
 * SDK.
 */
package by.sydetro.android.troika.app.payment;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public PaymentFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    injectSdk(instance, sdkProvider.get());
  }

  public static void injectSdk(PaymentFragment instance, TroikaSDK sdk) {
    // Writes the field directly, with no setter logic involved.
    instance.sdk = sdk;
  }
}
