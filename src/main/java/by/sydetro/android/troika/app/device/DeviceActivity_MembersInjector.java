/*
 * Writes a DevicePresenter into DeviceActivity's presenter field. This happens either from a
 * Provider through injectMembers, or directly through the static injectPresenter that
 * DaggerDeviceComponent calls with a presenter it has already built.
 */
package by.sydetro.android.troika.app.device;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class DeviceActivity_MembersInjector implements MembersInjector<DeviceActivity> {
  private final Provider<DevicePresenter> presenterProvider;

  public DeviceActivity_MembersInjector(Provider<DevicePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(DeviceActivity instance) {
    // Each call asks the provider anew, so repeated injection can replace the activity's presenter
    // with a different instance.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(DeviceActivity instance, DevicePresenter presenter) {
    instance.presenter = presenter;
  }
}
