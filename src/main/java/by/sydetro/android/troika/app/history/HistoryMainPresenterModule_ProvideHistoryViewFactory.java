/*
 * Supplies the main history view by reading getView() from a HistoryMainPresenterModule and
 * refusing a null result.
 */
package by.sydetro.android.troika.app.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class HistoryMainPresenterModule_ProvideHistoryViewFactory implements Factory<HistoryMainContract.View> {
  /**
   * Must be assigned before get(); while it is null, get() fails with a NullPointerException.
   */
  public HistoryMainPresenterModule module;

  @Override
  public HistoryMainContract.View get() {
    return provideHistoryView(module);
  }

  public static HistoryMainContract.View provideHistoryView(HistoryMainPresenterModule instance) {
    // checkNotNullFromProvides throws NullPointerException if getView() returns null, so callers
    // never receive a null view.
    return Preconditions.checkNotNullFromProvides(instance.getView());
  }
}
