/*
 * Creates HistoryPresenter instances from a HistoryContract view and a TroikaSDK, either through
 * the providers in get() or directly through newInstance.
 */
package by.sydetro.android.troika.app.history.history;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  public Provider<HistoryContract.View> viewProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public HistoryPresenter get() {
    // Both providers must be set first; attachToView() runs right after construction, so the
    // returned presenter is already attached.
    HistoryPresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
    HistoryPresenter_MembersInjector.injectHistoryPresenter(instance);
    return instance;
  }

  /**
   * Constructs only, without calling attachToView(); the component does that separately through
   * injectHistoryPresenter.
   */
  public static HistoryPresenter newInstance(
      HistoryContract.View view, TroikaSDK sdk) {
    return new HistoryPresenter(view, sdk);
  }
}
