/*
 * Creates payment presenters from a view, a context and an SDK. get pulls each from its provider,
 * constructs the presenter and runs attachView, as the component does through newInstance plus the
 * members injector. newInstance alone only constructs, so a caller using it must attach the view
 * separately.
 */
package by.sydetro.android.troika.app.payment;

import android.content.Context;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentPresenter_Factory implements Factory<PaymentPresenter> {
  public Provider<PaymentContract.View> viewProvider;

  public Provider<Context> contextProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public PaymentPresenter get() {
    PaymentPresenter instance = newInstance(viewProvider.get(), contextProvider.get(), sdkProvider.get());
    PaymentPresenter_MembersInjector.injectAttachView(instance);
    return instance;
  }

  public static PaymentPresenter newInstance(PaymentContract.View view, Context context,
      TroikaSDK sdk) {
    return new PaymentPresenter(view, context, sdk);
  }
}
