package by.sydetro.android.troika.app.device;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DeviceFragment_MembersInjector implements MembersInjector<DeviceFragment> {
  /**
   * Assigns the field directly, so troikaSDK must stay reachable from this package or this stops
   * compiling.
   */
  public static void injectTroikaSDK(DeviceFragment instance, TroikaSDK troikaSDK) {
    instance.troikaSDK = troikaSDK;
  }
}
