/*
 * Builds a presenter from three providers and then attaches it to its view.
 */
package by.sydetro.android.troika.app.troikaticket;

import android.content.Context;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TroikaTicketPresenter_Factory implements Factory<TroikaTicketPresenter> {
  public Provider viewProvider;
  public Provider contextProvider;
  public Provider sdkProvider;

  @Override
  public TroikaTicketPresenter get() {
    // The providers are raw, so a provider that returns the wrong type fails only at these casts.
    TroikaTicketPresenter instance = newInstance((TroikaTicketContract.View) viewProvider.get(), (Context) contextProvider.get(), (TroikaSDK) sdkProvider.get());
    TroikaTicketPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Construction only. Callers of newInstance, such as the generated component, must then run
   * TroikaTicketPresenter_MembersInjector.injectPresenter to attach the view.
   */
  public static TroikaTicketPresenter newInstance(TroikaTicketContract.View view, Context context, TroikaSDK sdk) {
    return new TroikaTicketPresenter(view, context, sdk);
  }
}
