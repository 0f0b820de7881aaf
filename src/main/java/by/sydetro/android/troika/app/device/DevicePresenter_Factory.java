/*
 * Creates DevicePresenter instances from a view and an SDK. get() pulls both from the public
 * providers, constructs the presenter, then calls attach() through the members injector, the same
 * steps the device component performs itself.
 */
package by.sydetro.android.troika.app.device;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DevicePresenter_Factory implements Factory<DevicePresenter> {
  /**
   * Both providers must be assigned before get() is called.
   */
  public Provider<DeviceContract.View> viewProvider;

  public Provider<TroikaSDK> sdkProvider;

  @Override
  public DevicePresenter get() {
    DevicePresenter presenter = newInstance(viewProvider.get(), sdkProvider.get());
    // attach() runs only once the constructor has both dependencies; calling newInstance alone
    // skips it.
    DevicePresenter_MembersInjector.injectPresenter(presenter);
    return presenter;
  }

  public static DevicePresenter newInstance(DeviceContract.View view, TroikaSDK sdk) {
    return new DevicePresenter(view, sdk);
  }
}
