/*
 * Supplies DeviceCheck objects as a Dagger Factory. Each get() call takes a Context from the held
 * provider and passes it, with the module, to the static provideDeviceCheck. That method calls the
 * module's createDeviceCheck and throws if the result is null. Nothing is cached, so every get()
 * asks the module again.
 */
package by.sydetro.android.troika.troikasdk.devicecheck;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DeviceCheckModule_ProvideDeviceCheckFactory implements Factory<DeviceCheck> {
  public final DeviceCheckModule module;

  public final Provider<Context> contextProvider;

  public DeviceCheckModule_ProvideDeviceCheckFactory(DeviceCheckModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceCheck get() {
    // The Context is fetched on each call rather than stored at construction, so whatever the
    // provider returns at that moment is used.
    return provideDeviceCheck(module, contextProvider.get());
  }

  public static DeviceCheckModule_ProvideDeviceCheckFactory create(DeviceCheckModule module,
      Provider<Context> contextProvider) {
    return new DeviceCheckModule_ProvideDeviceCheckFactory(module, contextProvider);
  }

  public static DeviceCheck provideDeviceCheck(DeviceCheckModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceCheck(context));
  }
}
