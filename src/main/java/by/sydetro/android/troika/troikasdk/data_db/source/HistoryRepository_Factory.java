/*
 * Constructs a HistoryRepository from an AppExecutors, a Context and a HistoryDao, read from the
 * three provider fields in get() or passed straight to newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import android.content.Context;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.HistoryDao;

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
public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  // All three provider fields start null and must be assigned before get(), which dereferences
  // each in turn and throws NullPointerException on the first unset one.
  public Provider<AppExecutors> executorsProvider;

  public Provider<Context> contextProvider;

  public Provider<HistoryDao> daoProvider;

  @Override
  public HistoryRepository get() {
    return newInstance(executorsProvider.get(), contextProvider.get(), daoProvider.get());
  }

  public static HistoryRepository newInstance(AppExecutors executors, Context context,
      HistoryDao dao) {
    return new HistoryRepository(executors, context, dao);
  }
}
