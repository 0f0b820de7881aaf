/*
 * Creates a LineRepository through its constructor from an AppExecutors and a LineDao, taken from
 * the provider fields in get() or given to newInstance.
 */
package by.sydetro.android.troika.troikasdk.data_db.source;

import by.sydetro.android.troika.troikasdk.AppExecutors;
import by.sydetro.android.troika.troikasdk.db.LineDao;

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
public final class LineRepository_Factory implements Factory<LineRepository> {
  // Both provider fields are null until assigned from outside; calling get() earlier throws
  // NullPointerException.
  public Provider<AppExecutors> executorsProvider;

  public Provider<LineDao> daoProvider;

  @Override
  public LineRepository get() {
    return newInstance(executorsProvider.get(), daoProvider.get());
  }

  public static LineRepository newInstance(AppExecutors executors, LineDao dao) {
    return new LineRepository(executors, dao);
  }
}
