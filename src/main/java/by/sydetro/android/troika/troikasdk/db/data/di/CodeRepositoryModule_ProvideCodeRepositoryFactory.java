/*
 * Dagger Factory bound to CodeRepository; it holds no state and its get() yields no instance, so
 * any request for this binding ends in an exception.
 */
package by.sydetro.android.troika.troikasdk.db.data.di;

import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository;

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
public final class CodeRepositoryModule_ProvideCodeRepositoryFactory implements Factory<CodeRepository> {
  // Always throws a NullPointerException.
  @Override
  public CodeRepository get() {
    throw null;
  }
}
