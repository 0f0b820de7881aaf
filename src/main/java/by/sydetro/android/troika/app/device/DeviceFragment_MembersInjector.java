/*
 * Sets DeviceFragment's troikaSDK field, either from a Provider via injectMembers or from a
 * caller-supplied value via the static injectTroikaSDK, which the device component uses.
 */
package by.sydetro.android.troika.app.device;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class DeviceFragment_MembersInjector implements MembersInjector<DeviceFragment> {
  private final Provider<TroikaSDK> troikaSDKProvider;

  public DeviceFragment_MembersInjector(Provider<TroikaSDK> troikaSDKProvider) {
    this.troikaSDKProvider = troikaSDKProvider;
  }

  @Override
  public void injectMembers(DeviceFragment instance) {
    injectTroikaSDK(instance, troikaSDKProvider.get());
  }

  /**
   * Plain field assignment with no null check: whatever the caller passes, including null, ends up
   * in the fragment.
   */
  public static void injectTroikaSDK(DeviceFragment instance, TroikaSDK troikaSDK) {
    instance.troikaSDK = troikaSDK;
  }
}
