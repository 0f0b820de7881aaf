/*
 * Dagger-generated injector that sets the payment status fragment's sdk field. injectMembers takes
 * the value from a Provider, and the static injectSdk sets it directly.
 */
package by.sydetro.android.troika.app.paymentstatus;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentStatusFragment_MembersInjector implements MembersInjector<PaymentStatusFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public PaymentStatusFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(PaymentStatusFragment instance) {
    // Calls get() on each injection; whether that returns the same TroikaSDK every time depends on
    // how the provider is bound.
    injectSdk(instance, sdkProvider.get());
  }

  public static void injectSdk(PaymentStatusFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
