/*
 * Sets the activity's presenter field for Dagger. injectMembers pulls one presenter from the
 * provider per call. DaggerTroikaPurseComponent skips the provider and calls the static
 * injectPresenter directly with a presenter it built itself.
 */
package by.sydetro.android.troika.app.troikapurse;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TroikaPurseActivity_MembersInjector implements MembersInjector<TroikaPurseActivity> {
  private final Provider<TroikaPursePresenter> presenterProvider;

  public TroikaPurseActivity_MembersInjector(Provider<TroikaPursePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TroikaPurseActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TroikaPurseActivity instance, TroikaPursePresenter presenter) {
    instance.presenter = presenter;
  }
}
