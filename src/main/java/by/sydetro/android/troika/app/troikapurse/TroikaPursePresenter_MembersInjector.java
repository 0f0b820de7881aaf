/*
 * Performs TroikaPursePresenter's member injection, which consists solely of calling attachView so
 * the presenter registers itself with its view. It needs no providers, so its constructor takes no
 * arguments.
 */
package by.sydetro.android.troika.app.troikapurse;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TroikaPursePresenter_MembersInjector implements MembersInjector<TroikaPursePresenter> {
  public TroikaPursePresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(TroikaPursePresenter instance) {
    injectAttachView(instance);
  }

  public static void injectAttachView(TroikaPursePresenter instance) {
    instance.attachView();
  }
}
