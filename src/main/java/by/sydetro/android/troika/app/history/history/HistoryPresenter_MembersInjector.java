package by.sydetro.android.troika.app.history.history;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HistoryPresenter_MembersInjector implements MembersInjector<HistoryPresenter> {
  public HistoryPresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(HistoryPresenter instance) {
    injectHistoryPresenter(instance);
  }

  /**
   * There are no fields to inject. Injection here just calls attachToView() once per call.
   */
  public static void injectHistoryPresenter(HistoryPresenter instance) {
    instance.attachToView();
  }
}
