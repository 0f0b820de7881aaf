/*
 * Wraps MfcReadWriterModule.provideMfcReadWriter as a Dagger Factory. The static method, which the
 * component calls directly, passes the module's result through a null check that throws instead of
 * returning null.
 */
package by.sydetro.android.troika.troikasdk.mfc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MfcReadWriterModule_ProvideMfcReadWriterFactory implements Factory<MfcReadWriter> {
  public MfcReadWriterModule module;

  @Override
  public MfcReadWriter get() {
    return provideMfcReadWriter(module);
  }

  public static MfcReadWriter provideMfcReadWriter(MfcReadWriterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMfcReadWriter());
  }
}
