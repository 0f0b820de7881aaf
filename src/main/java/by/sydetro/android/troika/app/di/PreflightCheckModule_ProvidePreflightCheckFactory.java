/*
 * Implements Dagger's Factory contract for PreflightCheck with no fields or constructor arguments;
 * get is its only member, so code resolving a PreflightCheck through this factory must expect that
 * call to throw.
 */
package by.sydetro.android.troika.app.di;

import by.sydetro.android.troika.app.preflightcheck.PreflightCheck;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreflightCheckModule_ProvidePreflightCheckFactory implements Factory<PreflightCheck> {
  @Override
  public final PreflightCheck get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
