/*
 * Dagger Factory bound to HistoryRepository; it holds no state and its get() yields no instance,
 * so any request for this binding ends in an exception.
 */
package by.sydetro.android.troika.troikasdk.db.data.di;

import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository;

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
public final class HistoryRepositoryModule_ProvideHistoryRepositoryFactory implements Factory<HistoryRepository> {
  // Always throws a NullPointerException.
  @Override
  public HistoryRepository get() {
    throw null;
  }
}
