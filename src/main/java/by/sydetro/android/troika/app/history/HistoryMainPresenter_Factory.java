/*
 * Creates HistoryMainPresenter instances from a view and a TroikaSDK, either through the providers
 * in get() or directly through newInstance.
 */
package by.sydetro.android.troika.app.history;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class HistoryMainPresenter_Factory implements Factory<HistoryMainPresenter> {
  public Provider<HistoryMainContract.View> viewProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public HistoryMainPresenter get() {
    // Both providers must be set first; the view is fetched before the SDK, and start() then runs,
    // so get() returns a started presenter.
    HistoryMainPresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
    HistoryMainPresenter_MembersInjector.injectHistoryMainPresenter(instance);
    return instance;
  }

  /**
   * Plain construction with no start() call; the component follows this call with
   * injectHistoryMainPresenter itself.
   */
  public static HistoryMainPresenter newInstance(
      HistoryMainContract.View view, TroikaSDK sdk) {
    return new HistoryMainPresenter(view, sdk);
  }
}
