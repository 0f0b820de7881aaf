/*
 * Dagger factory with no inputs or state whose get answers every call with true.
 */
package by.sydetro.android.troika.app.history;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public final Boolean get() {
    // Returns the shared Boolean.TRUE instance, so no object is allocated per call.
    return Boolean.TRUE;
  }

  public static final class InstanceHolder {
  }
}
