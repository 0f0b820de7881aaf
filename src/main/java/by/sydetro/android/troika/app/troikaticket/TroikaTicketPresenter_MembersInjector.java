/*
 * Injecting a presenter only calls attachToView, so each presenter built by the component or the
 * factory registers itself with its view through setPresenter.
 */
package by.sydetro.android.troika.app.troikaticket;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TroikaTicketPresenter_MembersInjector implements MembersInjector<TroikaTicketPresenter> {
  @Override
  public void injectMembers(TroikaTicketPresenter instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(TroikaTicketPresenter instance) {
    instance.attachToView();
  }
}
