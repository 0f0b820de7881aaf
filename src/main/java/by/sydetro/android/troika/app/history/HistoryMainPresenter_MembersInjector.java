/*
 * Its only injection step calls start() on a HistoryMainPresenter; no fields are set.
 */
package by.sydetro.android.troika.app.history;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HistoryMainPresenter_MembersInjector implements MembersInjector<HistoryMainPresenter> {
  public HistoryMainPresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(HistoryMainPresenter instance) {
    injectHistoryMainPresenter(instance);
  }

  /**
   * injectMembers, the factory and the component all reach start() through here, once per call, so
   * injecting the same presenter twice starts it twice.
   */
  public static void injectHistoryMainPresenter(HistoryMainPresenter instance) {
    instance.start();
  }
}
