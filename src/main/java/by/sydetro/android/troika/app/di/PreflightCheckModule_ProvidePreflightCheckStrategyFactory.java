/*
 * Implements Dagger's Factory contract for PreflightCheckStrategy with no fields or constructor
 * arguments; get is its only member, so code resolving a PreflightCheckStrategy through this
 * factory must expect that call to throw.
 */
package by.sydetro.android.troika.app.di;

import by.sydetro.android.troika.app.preflightcheck.PreflightCheckStrategy;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreflightCheckModule_ProvidePreflightCheckStrategyFactory implements Factory<PreflightCheckStrategy> {
  @Override
  public final PreflightCheckStrategy get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
