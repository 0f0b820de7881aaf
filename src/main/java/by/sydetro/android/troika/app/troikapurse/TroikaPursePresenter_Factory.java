/*
 * Creates TroikaPursePresenter instances for Dagger. get() draws the view, context and SDK from
 * their providers, constructs a new presenter on every call and runs attachView on it before
 * returning. newInstance only calls the constructor. Callers that use it directly, as
 * DaggerTroikaPurseComponent does, must run the member injection themselves, or the view never
 * receives its presenter.
 */
package by.sydetro.android.troika.app.troikapurse;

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
    "rawtypes"
})
public final class TroikaPursePresenter_Factory implements Factory<TroikaPursePresenter> {
  private final Provider<TroikaPurseContract.View> viewProvider;

  private final Provider<Context> contextProvider;

  private final Provider<TroikaSDK> troikaSDKProvider;

  public TroikaPursePresenter_Factory(Provider<TroikaPurseContract.View> viewProvider,
      Provider<Context> contextProvider, Provider<TroikaSDK> troikaSDKProvider) {
    this.viewProvider = viewProvider;
    this.contextProvider = contextProvider;
    this.troikaSDKProvider = troikaSDKProvider;
  }

  @Override
  public TroikaPursePresenter get() {
    TroikaPursePresenter instance = newInstance(viewProvider.get(), contextProvider.get(), troikaSDKProvider.get());
    TroikaPursePresenter_MembersInjector.injectAttachView(instance);
    return instance;
  }

  public static TroikaPursePresenter newInstance(TroikaPurseContract.View view, Context context,
      TroikaSDK troikaSDK) {
    return new TroikaPursePresenter(view, context, troikaSDK);
  }
}
