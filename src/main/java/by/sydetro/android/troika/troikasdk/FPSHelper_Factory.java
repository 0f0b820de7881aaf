/*
 * Dagger factory class for FPSHelper, with Dagger's scope, qualifier and generated metadata
 * annotations and one get method.
 */
package by.sydetro.android.troika.troikasdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FPSHelper_Factory implements Factory<FPSHelper> {
  @Override
  public final FPSHelper get() {
    throw null;
  }
}
