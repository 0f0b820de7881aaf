/*
 * Dagger Factory for CrashRepository with no fields or inputs; get() returns no repository, so
 * each request made through it throws.
 */
package by.sydetro.android.troika.troikasdk.db.data.source;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CrashRepository_Factory implements Factory<CrashRepository> {
  // Always throws a NullPointerException.
  @Override
  public CrashRepository get() {
    throw null;
  }
}
