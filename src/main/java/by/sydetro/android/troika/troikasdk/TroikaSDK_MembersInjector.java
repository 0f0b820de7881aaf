/*
 * Dagger members injector for TroikaSDK: injectMembers passes the instance to the static
 * injectInjectMethod, which calls its injectMethod; no fields are set here directly.
 */
package by.sydetro.android.troika.troikasdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TroikaSDK_MembersInjector implements MembersInjector<TroikaSDK> {
  public TroikaSDK_MembersInjector() {
  }

  @Override
  public void injectMembers(TroikaSDK instance) {
    injectInjectMethod(instance);
  }

  public static void injectInjectMethod(TroikaSDK instance) {
    instance.injectMethod();
  }
}
