/*
 * Sets the activity's presenter field, either from a Provider through injectMembers or through the
 * static injectPresenter, which the generated component calls with a freshly built presenter.
 */
package by.sydetro.android.troika.app.troikaticket;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class TroikaTicketActivity_MembersInjector implements MembersInjector<TroikaTicketActivity> {
  private final Provider<TroikaTicketPresenter> presenterProvider;

  public TroikaTicketActivity_MembersInjector(Provider<TroikaTicketPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TroikaTicketActivity instance) {
    // The provider is asked again on every call, so repeated injection may assign a different
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }
  public static void injectPresenter(TroikaTicketActivity instance,
      TroikaTicketPresenter presenter) {
    instance.presenter = presenter;
  }
}
