/*
 * The only step this injector performs on a presenter is calling attach(), which both the factory
 * and the component do right after construction.
 */
package by.sydetro.android.troika.app.device;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DevicePresenter_MembersInjector implements MembersInjector<DevicePresenter> {
  @Override
  public void injectMembers(DevicePresenter instance) {
    injectPresenter(instance);
  }

  /**
   * Calling this twice on one presenter calls attach() twice; nothing here prevents repetition.
   */
  public static void injectPresenter(DevicePresenter instance) {
    instance.attach();
  }
}
