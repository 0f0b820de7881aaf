/*
 * Supplies the history tab view by asking a HistoryPresenterModule for getView(), with a non-null
 * check.
 */
package by.sydetro.android.troika.app.history.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class HistoryPresenterModule_ProvideHistoryItemViewFactory implements Factory<HistoryContract.View> {
  /**
   * Must be assigned before get(); while it is null, get() throws NullPointerException.
   */
  public HistoryPresenterModule module;

  @Override
  public HistoryContract.View get() {
    return provideHistoryItemView(module);
  }

  public static HistoryContract.View provideHistoryItemView(HistoryPresenterModule instance) {
    // Throws NullPointerException rather than ever returning a null view.
    return Preconditions.checkNotNullFromProvides(instance.getView());
  }
}
