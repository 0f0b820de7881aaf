/*
 * Dagger Factory bound to RCRepository; it holds no state and its get() yields no instance, so any
 * request for this binding ends in an exception.
 */
package by.sydetro.android.troika.troikasdk.db.data.di;

import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations carry no values, so no scope or qualifier is recorded here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RCRepositoryModule_ProvideRCRepositoryFactory implements Factory<RCRepository> {
  // Always throws a NullPointerException.
  @Override
  public RCRepository get() {
    throw null;
  }
}
