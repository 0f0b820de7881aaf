/*
 * Dagger factory that builds a PaymentStatusPresenter from the view, Intent and SDK providers. It
 * then calls the presenter's bindView step before handing the instance out.
 */
package by.sydetro.android.troika.app.paymentstatus;

import android.content.Intent;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentStatusPresenter_Factory implements Factory<PaymentStatusPresenter> {
  public Provider<PaymentStatusContract.View> viewProvider;

  public Provider<Intent> intentProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public PaymentStatusPresenter get() {
    // All three providers are queried on every get(), so each call constructs a new presenter.
    PaymentStatusPresenter instance = newInstance(viewProvider.get(), intentProvider.get(), sdkProvider.get());
    // bindView runs only after the constructor has finished, so it sees a fully built presenter;
    // callers that use newInstance alone must run this step themselves.
    PaymentStatusPresenter_MembersInjector.injectBindView(instance);
    return instance;
  }

  public static PaymentStatusPresenter newInstance(PaymentStatusContract.View view, Intent intent,
      TroikaSDK sdk) {
    return new PaymentStatusPresenter(view, intent, sdk);
  }
}
