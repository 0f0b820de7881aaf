package by.sydetro.android.troika.app.device;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DeviceActivity_MembersInjector implements MembersInjector<DeviceActivity> {
  /**
   * Direct field write, so presenter in DeviceActivity must stay non-private within this package.
   */
  public static void injectPresenter(DeviceActivity instance, DevicePresenter presenter) {
    instance.presenter = presenter;
  }
}
