/*
 * Dagger Factory for FeedbackRepository with no fields or inputs; get() returns no repository, so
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
public final class FeedbackRepository_Factory implements Factory<FeedbackRepository> {
  // Always throws a NullPointerException.
  @Override
  public FeedbackRepository get() {
    throw null;
  }
}
