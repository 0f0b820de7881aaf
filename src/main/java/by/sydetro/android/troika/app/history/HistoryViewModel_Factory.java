package by.sydetro.android.troika.app.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  @Override
  public final HistoryViewModel get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
