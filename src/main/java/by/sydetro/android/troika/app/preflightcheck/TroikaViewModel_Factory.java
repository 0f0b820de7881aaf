/*
 * Dagger factory class for TroikaViewModel, marked with Dagger's generated, qualifier and scope
 * metadata annotations, with a single get method.
 */
package by.sydetro.android.troika.app.preflightcheck;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TroikaViewModel_Factory implements Factory<TroikaViewModel> {
  @Override
  public final TroikaViewModel get() {
    throw null;
  }
}
