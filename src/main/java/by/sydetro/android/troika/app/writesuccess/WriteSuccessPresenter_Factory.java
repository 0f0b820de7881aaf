/*
 * Builds a WriteSuccessPresenter from the provided view and sdk. get constructs it and then runs
 * injectAttachView, so the view already holds the new presenter when it is returned. newInstance
 * alone skips that step and leaves the view without a presenter.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WriteSuccessPresenter_Factory implements Factory<WriteSuccessPresenter> {
  public Provider<WriteSuccessContract.View> viewProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public WriteSuccessPresenter get() {
    WriteSuccessPresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
    WriteSuccessPresenter_MembersInjector.injectAttachView(instance);
    return instance;
  }

  public static WriteSuccessPresenter newInstance(WriteSuccessContract.View view, TroikaSDK sdk) {
    return new WriteSuccessPresenter(view, sdk);
  }
}
