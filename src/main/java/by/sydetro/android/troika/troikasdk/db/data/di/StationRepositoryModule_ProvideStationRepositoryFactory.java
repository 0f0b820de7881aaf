/*
 * Dagger Factory bound to StationRepository; it holds no state and its get() yields no instance,
 * so any request for this binding ends in an exception.
 */
package by.sydetro.android.troika.troikasdk.db.data.di;

import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations carry no values, so no scope or qualifier is recorded for this
 * binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StationRepositoryModule_ProvideStationRepositoryFactory implements Factory<StationRepository> {
  // Always throws a NullPointerException.
  @Override
  public StationRepository get() {
    throw null;
  }
}
