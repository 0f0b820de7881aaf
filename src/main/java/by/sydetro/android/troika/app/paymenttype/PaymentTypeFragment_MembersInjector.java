/*
 * Dagger-generated injector that sets the payment type fragment's sdk field. injectMembers takes
 * it from a Provider, and the static injectSdk assigns it directly.
 */
package by.sydetro.android.troika.app.paymenttype;

import by.sydetro.android.troika.troikasdk.TroikaSDK;
import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentTypeFragment_MembersInjector implements MembersInjector<PaymentTypeFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public PaymentTypeFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(PaymentTypeFragment instance) {
    // Calls get() on every injection; whether the same SDK comes back depends on how the provider
    // is bound.
    injectSdk(instance, sdkProvider.get());
  }

  public static void injectSdk(PaymentTypeFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
