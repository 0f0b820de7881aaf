/*
 * Makes a CrashRepository by calling its constructor with an AppExecutors and a CrashDao, read
 * from the two provider fields in get() or passed to the static newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.CrashDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class CrashRepository_Factory implements Factory<CrashRepository> {
  // These fields have no initializer or constructor, so both must be set before get(), which would
  // otherwise throw NullPointerException.
  public Provider<AppExecutors> executorsProvider;

  public Provider<CrashDao> daoProvider;

  @Override
  public CrashRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static CrashRepository newInstance(AppExecutors executors, CrashDao dao) {
    return new CrashRepository(executors, dao);
  }
}
