/*
 * Hands an SDK to the pager adapter through its setSdk method. injectMembers takes the value from
 * the provider, while the static injectSdk lets a caller pass one in directly.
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
public final class PaymentPagerAdapter_MembersInjector implements MembersInjector<PaymentPagerAdapter> {
  private final Provider<TroikaSDK> sdkProvider;

  public PaymentPagerAdapter_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(PaymentPagerAdapter instance) {
    injectSdk(instance, sdkProvider.get());
  }

  public static void injectSdk(PaymentPagerAdapter instance, TroikaSDK sdk) {
    // Goes through the setter rather than writing a field, so any logic in setSdk runs on
    // injection.
    instance.setSdk(sdk);
  }
}
