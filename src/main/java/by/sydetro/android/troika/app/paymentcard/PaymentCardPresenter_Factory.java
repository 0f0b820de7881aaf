/*
 * Builds PaymentCardPresenter instances from a view and an SDK. get pulls both from providers,
 * constructs the presenter and attaches it to its view, as the component does. newInstance only
 * constructs, and attaching is left to the caller.
 */
package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * A {@link PaymentCardPresenter} factory.
 */
@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class PaymentCardPresenter_Factory implements Factory<PaymentCardPresenter> {
  public Provider<PaymentCardContract.View> viewProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public PaymentCardPresenter get() {
    PaymentCardPresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
    PaymentCardPresenter_MembersInjector.attachView(instance);
    return instance;
  }

  public static PaymentCardPresenter newInstance(PaymentCardContract.View view, TroikaSDK sdk) {
    return new PaymentCardPresenter(view, sdk);
  }
}
