package by.sydetro.android.troika.app.feedback;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FeedbackViewModel_Factory implements Factory<FeedbackViewModel> {
  @Override
  public final FeedbackViewModel get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
