/*
 * Dagger factory that builds a PaymentTypePresenter from the view, Intent and SDK providers and
 * runs its attachView step before returning it.
 */
package by.sydetro.android.troika.app.paymenttype;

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
public final class PaymentTypePresenter_Factory implements Factory<PaymentTypePresenter> {
  public Provider<PaymentTypeContract.View> viewProvider;

  public Provider<Intent> intentProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public PaymentTypePresenter get() {
    // All three providers are queried on every get(), so each call constructs a new presenter that
    // reads the Intent extras afresh.
    PaymentTypePresenter instance = newInstance(viewProvider.get(), intentProvider.get(), sdkProvider.get());
    // attachView runs after the constructor has finished, so the view receives a fully built
    // presenter; callers that use newInstance alone must attach it themselves.
    PaymentTypePresenter_MembersInjector.injectAttachView(instance);
    return instance;
  }

  public static PaymentTypePresenter newInstance(PaymentTypeContract.View view, Intent intent,
      TroikaSDK sdk) {
    return new PaymentTypePresenter(view, intent, sdk);
  }
}
