/*
 * Dagger factory for AppExecutors; get calls the no-argument constructor each time, so every call
 * yields a new instance.
 */
package by.sydetro.android.troika.troikasdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppExecutors_Factory implements Factory<AppExecutors> {
  @Override
  public final AppExecutors get() {
    return new AppExecutors();
  }
}
