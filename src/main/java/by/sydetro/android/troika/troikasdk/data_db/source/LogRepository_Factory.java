/*
 * Makes a LogRepository by calling its constructor with an AppExecutors and a LogDao, obtained
 * from the two provider fields in get() or passed to newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.LogDao;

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
public final class LogRepository_Factory implements Factory<LogRepository> {
  // Both fields default to null and must be set before get(), or it throws NullPointerException.
  public Provider<AppExecutors> executorsProvider;

  public Provider<LogDao> daoProvider;

  @Override
  public LogRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static LogRepository newInstance(AppExecutors executors, LogDao dao) {
    return new LogRepository(executors, dao);
  }
}
