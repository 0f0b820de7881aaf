/*
 * Supplies a DeviceContract.View by asking a DevicePresenterModule for its view; get() uses the
 * public module field, while the static method takes the module explicitly.
 */
package by.sydetro.android.troika.app.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DevicePresenterModule_ProvideDeviceViewFactory implements Factory<DeviceContract.View> {
  public DevicePresenterModule module;

  @Override
  public DeviceContract.View get() {
    // module must be assigned before get(), or the call on it throws NullPointerException.
    return provideDeviceView(module);
  }

  public static DeviceContract.View provideDeviceView(DevicePresenterModule instance) {
    // A null from provideView() becomes an exception here instead of reaching the presenter's
    // constructor.
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
