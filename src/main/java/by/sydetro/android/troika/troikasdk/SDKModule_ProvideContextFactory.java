package by.sydetro.android.troika.troikasdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Has no dependencies. get() calls SDKModule.provideContext() every time, and the component stores
 * this factory directly, so every injection repeats that call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SDKModule_ProvideContextFactory implements Factory<Context> {
  public final SDKModule module;

  public SDKModule_ProvideContextFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static SDKModule_ProvideContextFactory create(SDKModule module) {
    return new SDKModule_ProvideContextFactory(module);
  }

  public static Context provideContext(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
