/*
 * Dagger factory class for PreflightCheck, carrying Dagger's generated, qualifier and scope
 * metadata annotations and one get method.
 */
package by.sydetro.android.troika.app.preflightcheck;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PreflightCheck_Factory implements Factory<PreflightCheck> {
  @Override
  public final PreflightCheck get() {
    throw null;
  }
}
