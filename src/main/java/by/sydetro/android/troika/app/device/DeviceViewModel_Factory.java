package by.sydetro.android.troika.app.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeviceViewModel_Factory implements Factory<DeviceViewModel> {
  @Override
  public final DeviceViewModel get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
